package com.dordavia;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * The editor screen that hosts the editing panels (WatermarkFragment, BackgroundNewFragment).
 */
public interface IVideoEditorHandler {

    /** Preview position, ms. */
    int getCurrentPosition();

    /** Length of the edited video, ms. */
    int getDuration();

    VirtualVideo getEditorVideo();

    VirtualVideoView getEditor();

    /** The panel is left without keeping its changes. */
    void onBack();

    /** The panel is left keeping its changes. */
    void onSure();
}
