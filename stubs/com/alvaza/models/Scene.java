// Stand-in for the editor engine's scene: the clips added to it and its background (a colour or a
// media).
package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

public class Scene {

    private final List<MediaObject> medias = new ArrayList<>();
    private MediaObject background;
    private int backgroundColor;
    private Object tag;

    public void addMedia(MediaObject mediaObject) {
        medias.add(mediaObject);
    }

    public MediaObject addMedia(String path) throws InvalidArgumentException {
        MediaObject mediaObject = new MediaObject(path);
        medias.add(mediaObject);
        return mediaObject;
    }

    public List<MediaObject> getAllMedia() {
        return medias;
    }

    public MediaObject getBackground() {
        return background;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackground(MediaObject background) {
        this.background = background;
    }

    /** A media of that path, none for null; one that cannot be read leaves none. */
    public void setBackground(String path) {
        try {
            background = path == null ? null : new MediaObject(path);
        } catch (InvalidArgumentException e) {
            background = null;
        }
    }

    /** A colour background takes the place of a media one. */
    public void setBackground(int color) {
        backgroundColor = color;
        background = null;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The same clips and background in a new scene. */
    @Override
    public Scene clone() {
        Scene scene = new Scene();
        scene.medias.addAll(medias);
        scene.background = background;
        scene.backgroundColor = backgroundColor;
        scene.tag = tag;
        return scene;
    }
}
