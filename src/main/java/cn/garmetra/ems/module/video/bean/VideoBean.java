/*
 * Serializable holder for one video entry: a name, two video references, a cover, two integer mode
 * values and three impulse timings in milliseconds. Each field has one getter and one setter that
 * read or store it with no checks, so values keep their Java defaults of null or 0 until set.
 */
package cn.garmetra.ems.module.video.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    /**
     * The fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String name;
    /**
     * mode and showMode accept any int; this class defines no allowed values.
     */
    int mode;
    int showMode;
    String frontVideo;
    String sideVideo;
    String cover;
    /**上升时间（毫秒）*/
    int impulseRiseTime;
    /**延时时间（毫秒）*/
    int impulseStartTime;
    /**间隔时间（毫秒）*/
    int impulseIntevalTime;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public String getFrontVideo() {
        return frontVideo;
    }

    public void setFrontVideo(String frontVideo) {
        this.frontVideo = frontVideo;
    }

    public String getSideVideo() {
        return sideVideo;
    }

    public void setSideVideo(String sideVideo) {
        this.sideVideo = sideVideo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImpulseRiseTime() {
        return impulseRiseTime;
    }

    public void setImpulseRiseTime(int impulseRiseTime) {
        this.impulseRiseTime = impulseRiseTime;
    }

    public int getImpulseStartTime() {
        return impulseStartTime;
    }

    public void setImpulseStartTime(int impulseStartTime) {
        this.impulseStartTime = impulseStartTime;
    }

    public int getImpulseIntevalTime() {
        return impulseIntevalTime;
    }

    /**
     * Negative or zero intervals are stored as given.
     */
    public void setImpulseIntevalTime(int impulseIntevalTime) {
        this.impulseIntevalTime = impulseIntevalTime;
    }
}
