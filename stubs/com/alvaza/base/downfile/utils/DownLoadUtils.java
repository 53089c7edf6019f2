// Stand-in for the recorder SDK's file downloader (com.alvaza.base.downfile.utils.DownLoadUtils):
// nothing is fetched from outside here, so every download ends as canceled.
package com.alvaza.base.downfile.utils;

import android.content.Context;

public class DownLoadUtils {

    private final long id;

    public DownLoadUtils(Context context, long id, String url, String localPath) {
        this.id = id;
    }

    public void DownFile(IDownFileListener listener) {
        listener.Canceled(id);
    }

    /** Seconds between progress reports. */
    public void setInterval(int interval) {
    }

    public void setItemTime(int itemTime) {
    }

    public void setCancel() {
    }
}
