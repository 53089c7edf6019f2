// Stand-in for the editor engine's video settings (com.alvaza.models.VideoConfig): the size the
// engine read off a media.
package com.alvaza.models;

public class VideoConfig {

    private int width;
    private int height;

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }
}
