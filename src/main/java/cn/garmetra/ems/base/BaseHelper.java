package cn.garmetra.ems.base;

/**
 * Holds only shared constants.
 */
public class BaseHelper {
    /**
     * The assets folder that holds the app's built-in (virtual) data, such as the default action
     * groups read by ChooseVideoActivity.
     */
    public static final String VITURAL_DATA = "virtualdata";
}
