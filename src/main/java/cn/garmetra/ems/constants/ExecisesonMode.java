/*
 * Training mode codes with gaps: MANUAL is 0, the rest run 3 to 6, and 1 and 2 are unassigned.
 */
package cn.garmetra.ems.constants;

public class ExecisesonMode {
    public static final int MANUAL = 0x0;
    public static final int HEART_RATE = 3;
    public static final int MUSCLE = 4;
    public static final int RELAX = 5;
    public static final int VIDEO = 6;
}
