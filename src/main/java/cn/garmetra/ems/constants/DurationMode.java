/*
 * Integer codes for the duration mode, numbered 0 to 2.
 */
package cn.garmetra.ems.constants;

public class DurationMode {
    public static final int STEADY = 0; // 连续
    public static final int INTERVAL = 1;// 间歇
    public static final int IMPULSE = 2; // 脉冲
}
