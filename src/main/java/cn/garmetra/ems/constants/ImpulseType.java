/*
 * Impulse type codes numbered 0 to 6 without gaps; TYPE_RELAX is 5, the same number as
 * ExecisesonMode.RELAX.
 */
package cn.garmetra.ems.constants;

public class ImpulseType {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WARM = 1;
    public static final int TYPE_TEST = 2;
    public static final int TYPE_REST = 3;
    public static final int TYPE_STRETCH = 4;
    public static final int TYPE_RELAX = 5;
    public static final int TYPE_OXYGEN = 6;
}
