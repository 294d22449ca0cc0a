/*
 * Countdown listener: onCount receives seconds, and onFinished marks the end.
 */
package cn.garmetra.ems.callback;

public interface OnTestCountListener {
    public void onCount(int second);
    public void onFinished();
}
