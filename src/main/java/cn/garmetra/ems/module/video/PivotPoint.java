/*
 * Lists nine constants, each pairing left, center or right with top, center or bottom.
 */
package cn.garmetra.ems.module.video;

public enum PivotPoint {
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, CENTER_TOP, CENTER, CENTER_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
}
