// Stand-in for the editor engine's virtual video: no renderer here, so no snapshot is ever taken.
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;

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

    /** False: the engine that would draw the frame at the given second is not here. */
    public boolean getSnapshot(Context context, float atTime, Bitmap bitmap, boolean fast) {
        return false;
    }

    public void release() {
        scenes.clear();
    }
}
