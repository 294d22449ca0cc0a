package cn.garmetra.ems.helper;

import android.media.MediaPlayer;

import cn.garmetra.ems.BaseApplication;

/**
 * Plays short sounds from res/raw, such as the countdown beep.
 */
public class PlayAudioHelper {
    private static PlayAudioHelper instance;

    /**
     * Synchronized, so two threads cannot create two instances.
     */
    public static synchronized PlayAudioHelper getInstance() {
        if (instance == null) {
            instance = new PlayAudioHelper();
        }
        return instance;
    }

    /**
     * Plays the raw sound once; its player is released when it ends.
     */
    public void playRaw(int rawRes) {
        MediaPlayer player = MediaPlayer.create(BaseApplication.getContext(), rawRes);
        // MediaPlayer.create returns null when the resource cannot be played; then nothing plays.
        if (player == null) {
            return;
        }
        // Each call gets its own player, so overlapping calls play together. Each player is
        // released on completion.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
