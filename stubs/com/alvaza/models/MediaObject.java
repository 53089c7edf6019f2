// Stand-in for the editor engine's media clip: it keeps the path; the engine that would decode it
// is not here.
package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;

public class MediaObject {

    private final String mediaPath;

    public MediaObject(String mediaPath) throws InvalidArgumentException {
        if (mediaPath == null || mediaPath.isEmpty()) {
            throw new InvalidArgumentException("media path is empty");
        }
        this.mediaPath = mediaPath;
    }
}
