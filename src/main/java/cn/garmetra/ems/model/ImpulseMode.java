/*
 * Describes one training mode: train type, timing values held as Float (3.0 to 5.0 in the sample),
 * wave code, carrierFre, hormonicFre, video and display settings, scheme id and text fields. The
 * full constructor overwrites every field, while the empty one keeps the field defaults. It is
 * Serializable with a fixed id and Comparable, though compareTo treats every pair as equal.
 */
package cn.garmetra.ems.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

/***
 * Description: 模式列表的项目
 */
public class ImpulseMode implements Comparable<ImpulseMode> ,Serializable{
    /**
     * Fixed at -1 so serialized instances keep loading; changing it makes older serialized data
     * fail to deserialize.
     */
    public static final long serialVersionUID = -1L;

    /**
     * id : 10
     * trainType : 1
     * holduptime : 3.0
     * alltime : 3.0
     * actioncompletetime : 3.0
     * impulsePauseTime : 4.0
     * impulseDuration : 4.0
     * impulseRiseTime : 5.0
     * waveCode : 1
     * carrierFre : 2000
     * hormonicFre : 10
     * videoName : back
     * videoMode : 1
     * showMode : 1
     * videoDuration : 1
     */

    public ImpulseMode(Long id, Integer trainType, Float holduptime, Float alltime, Float actioncompletetime, Float impulsePauseTime, Float impulseDuration, Float impulseRiseTime, Integer waveCode, Integer carrierFre, Integer hormonicFre, String frontVideo, String sideVideo, String cover, String videoName, Integer videoMode, Integer showMode, Integer videoDuration, Integer schemeId, String mainPoint, String purpose, String caution, Integer impulseType) {
        // Arguments follow the field order; passing null for waveCode, carrierFre, hormonicFre,
        // schemeId or impulseType replaces that default with null.
        this.id = id;
        this.trainType = trainType;
        this.holduptime = holduptime;
        this.alltime = alltime;
        this.actioncompletetime = actioncompletetime;
        this.impulsePauseTime = impulsePauseTime;
        this.impulseDuration = impulseDuration;
        this.impulseRiseTime = impulseRiseTime;
        this.waveCode = waveCode;
        this.carrierFre = carrierFre;
        this.hormonicFre = hormonicFre;
        this.frontVideo = frontVideo;
        this.sideVideo = sideVideo;
        this.cover = cover;
        this.videoName = videoName;
        this.videoMode = videoMode;
        this.showMode = showMode;
        this.videoDuration = videoDuration;
        this.schemeId = schemeId;
        this.mainPoint = mainPoint;
        this.purpose = purpose;
        this.caution = caution;
        this.impulseType = impulseType;
    }

    /**
     * Keeps the defaults waveCode 0, carrierFre 2000, hormonicFre 10, schemeId 0 and impulseType
     * 0; every other field starts null.
     */
    public ImpulseMode() {
    }




    private Long id;

	private Integer trainType;

	private Float holduptime;

	/**
	 * Fields declared without private, here and below, can be reached directly by other classes in
	 * the model package, bypassing the getters.
	 */
	Float alltime;

	private Float actioncompletetime;

	private Float impulsePauseTime;

	Float impulseDuration;

	Float impulseRiseTime;

	Integer waveCode=0;
	/**
	 * Defaults to 2000, the same carrierFre value as in the sample above.
	 */
	Integer carrierFre=2000;
	Integer hormonicFre=10;
	String frontVideo;
	String sideVideo;
	 String cover;
	 String videoName;
	 Integer videoMode;
	Integer showMode;
	Integer videoDuration;
	Integer schemeId=0;
	String mainPoint;
	String purpose;
	String caution;
	Integer impulseType=0;

	public Integer getImpulseType() {
		// A null impulseType reads as 0; the other Integer getters return null unchanged.
		return impulseType==null?0:impulseType;
	}

	public void setImpulseType(Integer impulseType) {
		this.impulseType = impulseType;
	}

	/**
	 * id is a boxed Long and stays null until set by a constructor argument or setId.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getTrainType() {
		return this.trainType;
	}

	public void setTrainType(Integer trainType) {
		this.trainType = trainType;
	}

	public Float getHolduptime() {
		return this.holduptime;
	}

	public void setHolduptime(Float holduptime) {
		this.holduptime = holduptime;
	}

	public Float getAlltime() {
		return this.alltime;
	}

	public void setAlltime(Float alltime) {
		this.alltime = alltime;
	}

	public Float getActioncompletetime() {
		return this.actioncompletetime;
	}

	public void setActioncompletetime(Float actioncompletetime) {
		this.actioncompletetime = actioncompletetime;
	}

	public Float getImpulsePauseTime() {
		return this.impulsePauseTime;
	}

	public void setImpulsePauseTime(Float impulsePauseTime) {
		this.impulsePauseTime = impulsePauseTime;
	}

	public Float getImpulseDuration() {
		return this.impulseDuration;
	}

	public void setImpulseDuration(Float impulseDuration) {
		this.impulseDuration = impulseDuration;
	}

	public Float getImpulseRiseTime() {
		return this.impulseRiseTime;
	}

	public void setImpulseRiseTime(Float impulseRiseTime) {
		this.impulseRiseTime = impulseRiseTime;
	}

    public Integer getWaveCode() {
        return waveCode;
    }

    public void setWaveCode(Integer waveCode) {
        this.waveCode = waveCode;
    }

    public Integer getCarrierFre() {
        return carrierFre;
    }

    public void setCarrierFre(Integer carrierFre) {
        this.carrierFre = carrierFre;
    }

    public Integer getHormonicFre() {
        return hormonicFre;
    }

    public void setHormonicFre(Integer hormonicFre) {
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

    public Integer getVideoMode() {
        return videoMode;
    }
        /**
         * Unboxes videoMode, so it throws NullPointerException when videoMode was never set.
         */
        public int getDurationMode() {
            return getVideoMode();
        }

    public void setVideoMode(Integer videoMode) {
        this.videoMode = videoMode;
    }

    public Integer getShowMode() {
        return showMode;
    }

    public void setShowMode(Integer showMode) {
        this.showMode = showMode;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Integer getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Integer schemeId) {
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

    @Override
    public int compareTo(@NonNull ImpulseMode o) {
        // Returns 0 for every pair, so a stable sort such as Collections.sort leaves modes in
        // their input order.
        return 0;
    }
}
