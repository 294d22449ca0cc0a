/*
 * Listener with start and completion callbacks for audio playback.
 */
package cn.garmetra.ems.callback;

public interface OnAudioPlayListener {
    void onStart();
    void onComplete();
}
