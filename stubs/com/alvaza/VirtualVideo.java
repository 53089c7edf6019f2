// Stand-in for the editor engine's virtual video: it keeps its scenes and hands them to the
// preview view it is built into; no renderer here, so no snapshot is ever taken. Media info is read
// through Android's media retriever.
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;
import java.util.List;

public class VirtualVideo {

    public static final int RESULT_SUCCESS = 0;

    private final List<Scene> scenes = new ArrayList<>();

    public static Scene createScene() {
        return new Scene();
    }

    /**
     * The media's duration in seconds (0 when it can't be read); fills config with its size when
     * one is given.
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            if (config != null) {
                config.setVideoSize(number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                        number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            }
            return number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(String value) {
        return value == null ? 0 : (int) Double.parseDouble(value);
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

    /** An output size. */
    public static class Size extends EnhanceVideoEditor.char_ {

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
