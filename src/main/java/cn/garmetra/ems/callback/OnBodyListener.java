/*
 * Three callbacks: a click carrying a position, a seek, and after-adjust.
 */
package cn.garmetra.ems.callback;

public interface OnBodyListener {
    public void onClick(int position);
    public  void onSeek();
    public void afterAdjust();
}
