// Stand-in for the editor engine's music player (com.alvaza.VirtualAudio): plays the music files
// added to it through Android's MediaPlayer.
package com.alvaza;

import android.content.Context;
import android.media.MediaPlayer;

import com.alvaza.exception.InvalidArgumentException;

import java.io.File;

public class VirtualAudio {

    private final Context context;
    private MediaPlayer player;
    private String path;
    private boolean repeat;
    private PlayerControl.PlayerListener listener;

    public VirtualAudio(Context context) {
        this.context = context;
    }

    public void setOnPlaybackListener(PlayerControl.PlayerListener listener) {
        this.listener = listener;
    }

    public void setAutoRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void addMusic(String path) throws InvalidArgumentException {
        if (path == null || !new File(path).exists()) {
            throw new InvalidArgumentException("music not found: " + path);
        }
        this.path = path;
    }

    public void build() throws InvalidArgumentException {
        reset();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(repeat);
            player.setOnErrorListener((mp, what, extra) -> listener != null && listener.onPlayerError(what, extra));
            player.prepare();
        } catch (Exception e) {
            player.release();
            player = null;
            throw new InvalidArgumentException("music can't be played: " + path);
        }
        if (listener != null) {
            listener.onPlayerPrepared();
        }
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void stop() {
        if (player != null && player.isPlaying()) player.stop();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** ms */
    public void seekTo(int ms) {
        if (player != null) player.seekTo(ms);
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
