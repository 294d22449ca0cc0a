package cn.garmetra.ems.model;

import java.io.Serializable;

/**
 * One training scheme: the four defaults, the server's schemes and the custom ones that are kept
 * in CommonService under key 1003. Negative ids mark the special tiles (-1 relax, -2 manual).
 */
public class SchemeInfo implements Serializable {
    /**
     * Fixed serial version. Changing it makes copies serialized earlier unreadable.
     */
    public static final long serialVersionUID = -1L;

    private int id;
    private String title;
    private String cover;
    private String desc;
    private String version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Shows only id and title; the other fields are left out.
        return "SchemeInfo{id=" + id + ", title='" + title + "'}";
    }
}
