package com.dordavia.utils;

import com.alvaza.VirtualVideo;

/**
 * The recorder's settings kept while the app runs: beauty, the output definition (0 = 480p,
 * 1 = 720p, 2 = 1080p) and the recording guide.
 */
public class AppConfiguration {

    private static final int[] SIZES = {480, 720, 1080};
    /** kbps of each definition. */
    private static final int[] BITRATES = {1500, 4000, 8000};

    private static boolean beauty = true;
    private static int definition = 1;
    private static boolean trainingCaptureVideo = false;

    public static boolean enableBeauty() {
        return beauty;
    }

    public static void enableBeauty(boolean enable) {
        beauty = enable;
    }

    public static int getDefinition() {
        return definition;
    }

    public static void setDefinition(int value) {
        definition = value;
    }

    /**
     * Portrait 9:16, or square.
     */
    public static VirtualVideo.Size getRecorderSize(boolean square) {
        int width = SIZES[definition];
        return new VirtualVideo.Size(width, square ? width : width * 16 / 9);
    }

    /** kbps */
    public static int getRecorderBitrate() {
        return BITRATES[definition];
    }

    public static boolean isTrainingCaptureVideo() {
        return trainingCaptureVideo;
    }

    public static void setTrainingCaptureVideo(boolean training) {
        trainingCaptureVideo = training;
    }
}
