package cn.garmetra.ems.model;

/**
 * One row of the settings menu: icon, name and an optional version text.
 */
public class SettingBean {
    private int bgRes;
    private String name;
    /**
     * May be null for rows that show no version text.
     */
    private String version;

    /**
     * No setters exist, so a row's contents are fixed at construction.
     */
    public SettingBean(int bgRes, String name, String version) {
        this.bgRes = bgRes;
        this.name = name;
        this.version = version;
    }

    public int getBgRes() {
        return bgRes;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
