// Stand-in for the editor engine's preview player (com.alvaza.VirtualVideoView): it draws no frame.
// It takes the scenes a VirtualVideo is built into, reports them prepared with their length (the sum
// of their clips) and the first clip's size, and keeps the play state and the position seeked to.
package com.alvaza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.List;

public class VirtualVideoView extends View {

    private PlayerControl.PlayerListener listener;
    private boolean playing;
    private float duration, position;
    private int videoWidth, videoHeight;

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlaybackListener(PlayerControl.PlayerListener listener) {
        this.listener = listener;
    }

    void load(List<Scene> scenes) {
        duration = 0;
        for (Scene scene : scenes) {
            float longest = 0;
            for (MediaObject media : scene.getAllMedia()) {
                longest = Math.max(longest, media.getDuration());
            }
            duration += longest;
        }
        MediaObject first = scenes.get(0).getAllMedia().isEmpty() ? null : scenes.get(0).getAllMedia().get(0);
        videoWidth = first == null ? 0 : first.getWidth();
        videoHeight = first == null ? 0 : first.getHeight();
        post(() -> {
            if (listener != null) {
                listener.onPlayerPrepared();
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void reset() {
        playing = false;
        position = 0;
        duration = 0;
    }

    /** Seconds. */
    public void seekTo(float seconds) {
        position = Math.max(0, Math.min(duration, seconds));
        if (listener != null) {
            listener.onGetCurrentPosition(position);
        }
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Would redraw the current frame. */
    public void refresh() {
    }
}
