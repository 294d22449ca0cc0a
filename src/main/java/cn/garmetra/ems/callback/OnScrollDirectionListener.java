/*
 * Reports scroll direction; the flag is true when scrolling down.
 */
package cn.garmetra.ems.callback;

public interface OnScrollDirectionListener {
    void onScrollDown(boolean isDown);
}
