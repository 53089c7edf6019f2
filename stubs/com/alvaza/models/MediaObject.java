// Stand-in for the editor engine's media clip: it keeps the path and reads the duration through
// Android's media retriever; the engine that would decode it is not here.
package com.alvaza.models;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;

public class MediaObject {

    private final String mediaPath;
    private boolean audioMute;

    public MediaObject(String mediaPath) throws InvalidArgumentException {
        if (mediaPath == null || mediaPath.isEmpty()) {
            throw new InvalidArgumentException("media path is empty");
        }
        this.mediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /** Seconds. */
    public float getDuration() {
        return VirtualVideo.getMediaInfo(mediaPath, null);
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }
}
