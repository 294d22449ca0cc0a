/*
 * Serializable settings for one impulse exercise: timing values, wave and frequency settings,
 * video references and display modes, and free-text notes. Some fields are private and others
 * package-private, so classes in this package can skip the accessors for the latter. Every setter
 * stores its value as given, with no range or null checks, so zero or negative times and
 * frequencies are accepted. Field initializers give defaults only to newly constructed objects. A
 * deserialized instance takes every field value from the stream.
 */
package cn.garmetra.ems.model.pro;

import java.io.Serializable;

public class ImpulseInfo implements Serializable{
    /**
     * The private timing fields can be reached only through their getters and setters.
     */
    private int id;
    private int holduptime;
    /**
     * alltime, impulseDuration and impulseRiseTime are package-private, unlike the timing fields
     * around them.
     */
    int alltime;
    private int actioncompletetime;
    private int impulsePauseTime;
    int impulseDuration;
    private int trainType;
    int impulseRiseTime;
    /**
     * A fresh instance reads waveCode as 0 until setWaveCode runs.
     */
    int waveCode = 0;
    int durationMode; //训练时长
    /**
     * A new instance starts with carrierFre 2000 and hormonicFre 10 rather than 0, so a caller
     * that never sets them still gets these values.
     */
    int carrierFre = 2000;
    int hormonicFre = 10;
    /**
     * The four media strings are null until set, and callers reading them must allow for that.
     */
    String frontVideo;
    String sideVideo;
    String cover;
    String videoName;
    int videoMode;
    int showMode;
    int videoDuration; //视频时长
    /**
     * schemeId and impulseType start at 0, so an unset value cannot be told apart from an explicit
     * 0.
     */
    int schemeId = 0;
    int impulseType = 0;


    /**
     * These note fields have no initializer and stay null until set.
     */
    String mainPoint;
    String purpose;
    String caution;

    public int getDurationMode() {
        return durationMode;
    }

    public void setDurationMode(int durationMode) {
        this.durationMode = durationMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrainType() {
        return trainType;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

    public int getHolduptime() {
        return holduptime;
    }

    public void setHolduptime(int holduptime) {
        this.holduptime = holduptime;
    }

    public int getAlltime() {
        return alltime;
    }

    public void setAlltime(int alltime) {
        this.alltime = alltime;
    }

    public int getActioncompletetime() {
        return actioncompletetime;
    }

    public void setActioncompletetime(int actioncompletetime) {
        this.actioncompletetime = actioncompletetime;
    }

    public int getImpulsePauseTime() {
        return impulsePauseTime;
    }

    public void setImpulsePauseTime(int impulsePauseTime) {
        this.impulsePauseTime = impulsePauseTime;
    }

    public int getImpulseDuration() {
        return impulseDuration;
    }

    public void setImpulseDuration(int impulseDuration) {
        this.impulseDuration = impulseDuration;
    }

    public int getImpulseRiseTime() {
        return impulseRiseTime;
    }

    public void setImpulseRiseTime(int impulseRiseTime) {
        this.impulseRiseTime = impulseRiseTime;
    }


    public int getWaveCode() {
        return waveCode;
    }

    /**
     * Any int is accepted; nothing limits it to a known set of codes.
     */
    public void setWaveCode(int waveCode) {
        this.waveCode = waveCode;
    }

    public int getCarrierFre() {
        return carrierFre;
    }

    /**
     * Stores the value unchanged, overriding the 2000 default even with 0 or a negative number.
     */
    public void setCarrierFre(int carrierFre) {
        this.carrierFre = carrierFre;
    }

    public int getHormonicFre() {
        return hormonicFre;
    }

    /**
     * Stores the value unchanged, overriding the default of 10.
     */
    public void setHormonicFre(int hormonicFre) {
        this.hormonicFre = hormonicFre;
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

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * Stored separately from the impulse timing fields, with no link to them.
     */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    public String getMainPoint() {
        return mainPoint;
    }

    public void setMainPoint(String mainPoint) {
        this.mainPoint = mainPoint;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public int getImpulseType() {
        return impulseType;
    }

    /**
     * Replaces the default 0 with whatever the caller passes.
     */
    public void setImpulseType(int impulseType) {
        this.impulseType = impulseType;
    }
}
