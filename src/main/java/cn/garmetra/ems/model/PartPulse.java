/*
 * Per-user record of training scheme channels for ten body parts, each an Integer, plus ten
 * matching status strings and the user id as a String. The full constructor sets all twenty-two
 * values, while the empty one leaves all of them null.
 */
package cn.garmetra.ems.model;

import java.io.Serializable;

public class PartPulse implements Serializable {
    /**
     * Fixed serial id; changing it stops older serialized instances from loading.
     */
    public static final long serialVersionUID = -1L;

	private Long id;
	/**
	 * 肩宫方案通道
	 */
	private Integer shoulder;
	/**
	 * 胸部方案通道
	 */
	private Integer chest;
	/**
	 * 手臂方案通道
	 */
	private Integer arms;
	/**
	 * 腹部方案通道
	 */
	private Integer abdomen;
	/**
	 * 臀部方案通道
	 */
	private Integer glutes;
	/**
	 * 斜方肌方案通道
	 */
	private Integer trapezius;
	/**
	 * 股四头肌方案通道
	 */
	private Integer quadriceps;
	/**
	 * 腘绳肌
	 */
	private Integer hamstrings;
	/**
	 * 背部方案通道
	 */
	private Integer back;
	/**
	 * 核心方案通道
	 */
	private Integer core;
	/**
	 * 核心收藏状态
	 */
	private String corestatus;
	/**
	 * 肩宫收藏状态
	 */
	private String shoulderstatus;
	/**
	 * 胸部方案状态
	 */
	private String cheststatus;
	/**
	 * 背部方案状态
	 */
	private String backstatus;
	/**
	 * 手臂方案状态
	 */
	private String armstatus;
	/**
	 * 腹部方案状态
	 */
	private String abdomenstatus;
	/**
	 * 臀部方案状态
	 */
	private String glutestatus;
	/**
	 * 斜方肌方案状态
	 */
	private String trapeziusstatus;
	/**
	 * 股四头肌方案状态
	 */
	private String quadricepstatus;
	/**
	 * 腘绳肌状态
	 */
	private String hamstringstatus;
	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * Watch the order: the channels run shoulder, chest, arms, abdomen, glutes, trapezius,
	 * quadriceps, hamstrings, back, core. The statuses start with corestatus, then shoulder,
	 * chest, back, arm, abdomen, glute, trapezius, quadricep and hamstring. Passing the statuses
	 * in channel order mislabels them.
	 */
	public PartPulse(Long id, Integer shoulder, Integer chest, Integer arms, Integer abdomen, Integer glutes,
			Integer trapezius, Integer quadriceps, Integer hamstrings, Integer back, Integer core, String corestatus,
			String shoulderstatus, String cheststatus, String backstatus, String armstatus, String abdomenstatus,
			String glutestatus, String trapeziusstatus, String quadricepstatus, String hamstringstatus, String userId) {
		super();
		this.id = id;
		this.shoulder = shoulder;
		this.chest = chest;
		this.arms = arms;
		this.abdomen = abdomen;
		this.glutes = glutes;
		this.trapezius = trapezius;
		this.quadriceps = quadriceps;
		this.hamstrings = hamstrings;
		this.back = back;
		this.core = core;
		this.corestatus = corestatus;
		this.shoulderstatus = shoulderstatus;
		this.cheststatus = cheststatus;
		this.backstatus = backstatus;
		this.armstatus = armstatus;
		this.abdomenstatus = abdomenstatus;
		this.glutestatus = glutestatus;
		this.trapeziusstatus = trapeziusstatus;
		this.quadricepstatus = quadricepstatus;
		this.hamstringstatus = hamstringstatus;
		this.userId = userId;
	}

	/**
	 * Every field stays null, so a caller unboxing a channel such as getCore() to int must check
	 * for null first.
	 */
	public PartPulse() {
		super();
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Channel getters return the stored Integer, null included.
	 */
	public Integer getShoulder() {
		return this.shoulder;
	}

	public void setShoulder(Integer shoulder) {
		this.shoulder = shoulder;
	}

	public Integer getChest() {
		return this.chest;
	}

	public void setChest(Integer chest) {
		this.chest = chest;
	}

	public Integer getArms() {
		return this.arms;
	}

	public void setArms(Integer arms) {
		this.arms = arms;
	}

	public Integer getAbdomen() {
		return this.abdomen;
	}

	public void setAbdomen(Integer abdomen) {
		this.abdomen = abdomen;
	}

	public Integer getGlutes() {
		return this.glutes;
	}

	public void setGlutes(Integer glutes) {
		this.glutes = glutes;
	}

	public Integer getTrapezius() {
		return this.trapezius;
	}

	public void setTrapezius(Integer trapezius) {
		this.trapezius = trapezius;
	}

	public Integer getQuadriceps() {
		return this.quadriceps;
	}

	public void setQuadriceps(Integer quadriceps) {
		this.quadriceps = quadriceps;
	}

	public Integer getHamstrings() {
		return this.hamstrings;
	}

	public void setHamstrings(Integer hamstrings) {
		this.hamstrings = hamstrings;
	}

	public Integer getBack() {
		return this.back;
	}

	public void setBack(Integer back) {
		this.back = back;
	}

	public Integer getCore() {
		return this.core;
	}

	public void setCore(Integer core) {
		this.core = core;
	}

	/**
	 * Status values are free Strings; nothing here checks their content.
	 */
	public String getCorestatus() {
		return this.corestatus;
	}

	public void setCorestatus(String corestatus) {
		this.corestatus = corestatus;
	}

	public String getShoulderstatus() {
		return this.shoulderstatus;
	}

	public void setShoulderstatus(String shoulderstatus) {
		this.shoulderstatus = shoulderstatus;
	}

	public String getCheststatus() {
		return this.cheststatus;
	}

	public void setCheststatus(String cheststatus) {
		this.cheststatus = cheststatus;
	}

	public String getBackstatus() {
		return this.backstatus;
	}

	public void setBackstatus(String backstatus) {
		this.backstatus = backstatus;
	}

	/**
	 * Status names are singular where the channel is plural: armstatus for arms, glutestatus for
	 * glutes, quadricepstatus for quadriceps, hamstringstatus for hamstrings.
	 */
	public String getArmstatus() {
		return this.armstatus;
	}

	public void setArmstatus(String armstatus) {
		this.armstatus = armstatus;
	}

	public String getAbdomenstatus() {
		return this.abdomenstatus;
	}

	public void setAbdomenstatus(String abdomenstatus) {
		this.abdomenstatus = abdomenstatus;
	}

	public String getGlutestatus() {
		return this.glutestatus;
	}

	public void setGlutestatus(String glutestatus) {
		this.glutestatus = glutestatus;
	}

	public String getTrapeziusstatus() {
		return this.trapeziusstatus;
	}

	public void setTrapeziusstatus(String trapeziusstatus) {
		this.trapeziusstatus = trapeziusstatus;
	}

	public String getQuadricepstatus() {
		return this.quadricepstatus;
	}

	public void setQuadricepstatus(String quadricepstatus) {
		this.quadricepstatus = quadricepstatus;
	}

	public String getHamstringstatus() {
		return this.hamstringstatus;
	}

	public void setHamstringstatus(String hamstringstatus) {
		this.hamstringstatus = hamstringstatus;
	}

	/**
	 * userId is a String here but a long in DeviceIdBean, so convert it when moving between them.
	 */
	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
