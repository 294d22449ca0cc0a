/*
 * MANUAL here is -1, while ExecisesonMode.MANUAL is 0, so the two must not be mixed.
 */
package cn.garmetra.ems.constants;

public class ExeciseMode {
    public static final int NORMAL = 5;
    public static final int MANUAL = -1;
}
