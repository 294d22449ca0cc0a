/*
 * Holds the text for one pulse step as nine Strings, each already formatted for display with label
 * and unit, as the sample below shows. Alongside them sit four int constants with the values 1 to
 * 4.
 */
package cn.garmetra.ems.model;

public class PulseInfo {

    public static  final int MUSCLE=1;
    public static  final int CARDIOVASULAR=2;
    public static  final int RELEX=3;
    public static  final int MANUAL=4;
    /**
     * Arguments run currentsequences, trainingmode, times, frequency, depth, duration, pause,
     * rise, allsequences, the same order as the sample list; the parameter names keep their
     * spelling.
     */
    public PulseInfo(String currentsequences, String trainingmode, String times, String implusefrequency, String impulsedepth, String impluseduration, String impulsepause, String impluserise, String allsequences) {
        this.currentsequences = currentsequences;
        this.trainingmode = trainingmode;
        this.times = times;
        this.implusefrequency = implusefrequency;
        this.impulsedepth = impulsedepth;
        this.impluseduration = impluseduration;
        this.impulsepause = impulsepause;
        this.impluserise = impluserise;
        this.allsequences = allsequences;
    }

    /**
     * Leaves every field null.
     */
    public PulseInfo() {

    }

    /**
     *
     currentsequences : 1/6
     trainingmode : 模式：循环式
     times : 次数：10次
     implusefrequency : 脉冲频率：20000Hz
     impulsedepth : 脉冲深度：100.00us
     impluseduration : 脉冲时间：3.00s
     impulsepause : 脉冲间隔：5.00s
     impluserise : 脉冲上升：1.00s
     allsequences : 共计：02:04s
     */



    private String currentsequences;//模式次数
    /**
     * Stores the full labelled text, e.g. the sample's trainingmode includes its label, so nothing
     * here parses or formats numbers.
     */
    private String trainingmode;
    private String times;
    private String implusefrequency;
    private String impulsedepth;
    private String impluseduration;
    private String impulsepause;
    /**
     * Package-private, unlike the fields above, so other classes in the model package can read
     * them without getters.
     */
    String impluserise;
    String allsequences;

    public String getCurrentsequences() {
        return currentsequences;
    }

    public void setCurrentsequences(String currentsequences) {
        this.currentsequences = currentsequences;
    }

    public String getTrainingmode() {
        return trainingmode;
    }

    public void setTrainingmode(String trainingmode) {
        this.trainingmode = trainingmode;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getImplusefrequency() {
        return implusefrequency;
    }

    public void setImplusefrequency(String implusefrequency) {
        this.implusefrequency = implusefrequency;
    }

    public String getImpulsedepth() {
        return impulsedepth;
    }

    public void setImpulsedepth(String impulsedepth) {
        this.impulsedepth = impulsedepth;
    }

    public String getImpluseduration() {
        return impluseduration;
    }

    public void setImpluseduration(String impluseduration) {
        this.impluseduration = impluseduration;
    }

    public String getImpulsepause() {
        return impulsepause;
    }

    public void setImpulsepause(String impulsepause) {
        this.impulsepause = impulsepause;
    }

    public String getImpluserise() {
        return impluserise;
    }

    public void setImpluserise(String impluserise) {
        this.impluserise = impluserise;
    }

    /**
     * Total-time text such as the sample's 02:04s; it is stored as given, not computed from the
     * other fields.
     */
    public String getAllsequences() {
        return allsequences;
    }

    public void setAllsequences(String allsequences) {
        this.allsequences = allsequences;
    }
}
