// Stand-in for the editor SDK's metadata reader (com.dordavia.manager.VideoMetadataRetriever), which
// reads through the engine: here through android.media.MediaMetadataRetriever. Its own keys:
// 5 = duration in seconds, 3 = height, 2 = width; "0" when a value is unknown.
package com.dordavia.manager;

import android.media.MediaMetadataRetriever;

public class VideoMetadataRetriever {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public String extractMetadata(int key) {
        String value;
        switch (key) {
            case 5:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return value == null ? "0" : String.valueOf(Long.parseLong(value) / 1000f);
            case 3:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                break;
            case 2:
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                break;
            default:
                value = null;
        }
        return value == null ? "0" : value;
    }
}
