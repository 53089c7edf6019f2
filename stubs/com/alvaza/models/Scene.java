// Stand-in for the editor engine's scene: the clips added to it.
package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

public class Scene {

    private final List<MediaObject> medias = new ArrayList<>();

    public void addMedia(MediaObject mediaObject) {
        medias.add(mediaObject);
    }

    public MediaObject addMedia(String path) throws InvalidArgumentException {
        MediaObject media = new MediaObject(path);
        medias.add(media);
        return media;
    }
}
