/*
 * Byte codes for body areas, numbered 1 to 10 with no zero entry, so 0 matches no area.
 */
package cn.garmetra.ems.constants;

public class TorseConst {
    public static final byte ABDOMEN =1;
    public static final byte CHEST=2;
    public static final byte ARMS=3;
    public static final byte BACKARMS =4;
    public static final byte EXTERNAL=5;
    public static final byte BACK=6;
    public static final byte CORE =7;// 核心区
    public static final byte GLUTES=8;// 臀部
    public static final byte HAMSTRING=9;// 腿后
    public static final byte QUADRICEPS=10;
}
