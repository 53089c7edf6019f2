// Stand-in for the editor engine's virtual video: it keeps its scenes and hands them to the
// preview view it is built into; no renderer here, so no snapshot is ever taken.
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class VirtualVideo {

    private final List<Scene> scenes = new ArrayList<>();

    public static Scene createScene() {
        return new Scene();
    }

    public void addScene(Scene scene) {
        scenes.add(scene);
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void reset() {
        scenes.clear();
    }

    /** The view plays these scenes; a video without scenes cannot be built. */
    public void build(VirtualVideoView view) throws InvalidStateException {
        if (scenes.isEmpty()) {
            throw new InvalidStateException("no scene added");
        }
        view.load(new ArrayList<>(scenes));
    }

    /** Would redraw a changed scene: the engine is not here. */
    public void updateScene(Scene scene) {
    }

    /** False: the engine that would draw the frame at the given second is not here. */
    public boolean getSnapshot(Context context, float atTime, Bitmap bitmap, boolean fast) {
        return false;
    }

    public void release() {
        scenes.clear();
    }
}
