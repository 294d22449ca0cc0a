package cn.garmetra.ems.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that knows whether its video is prepared and whether it is paused, and that takes the
 * looping wish before the player exists (it is applied when the video is prepared).
 */
public class MyVideoView extends VideoView {
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private boolean prepared;
    private boolean pausing;
    private boolean looping;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super's setter is used only here. The override below only stores the caller's listener,
        // and this listener passes to it after it records the player.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                prepared = true;
                // A looping value set before the video was prepared takes effect here.
                mp.setLooping(looping);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        prepared = false;
        pausing = false;
        // Cleared so that setLooping waits for the new video's prepare instead of touching the old
        // player.
        mediaPlayer = null;
        super.setVideoPath(path);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Before prepare, the value is only stored; onPrepared applies it.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void start() {
        super.start();
        pausing = false;
    }

    @Override
    public void pause() {
        super.pause();
        pausing = true;
    }

    /**
     * Stops playing and lets the player go; the video must be set again before the next start.
     */
    public void stop() {
        stopPlayback();
        // After stop, isPrepared is false until a new video is set and prepared.
        prepared = false;
        pausing = false;
        mediaPlayer = null;
    }

    /**
     * Frees the player, as stop does.
     */
    public void release() {
        stop();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPausing() {
        return pausing;
    }
}
