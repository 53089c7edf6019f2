// Stand-in for the SDK's live template loader (com.dordavia.ae.RecorderAETemplateUtils), which hands
// an unpacked template's layers to the camera engine. Without the engine it only checks that the
// template was unpacked: then it reports it loaded, else failed. load(null, null) releases it.
package com.dordavia.ae;

import android.text.TextUtils;

import com.dordavia.ae.model.AETemplateInfo;

import java.io.File;

public class RecorderAETemplateUtils {

    private static AETemplateInfo sLoaded;

    public static void load(AETemplateInfo info, LoadListener listener) {
        sLoaded = null;
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getDataPath()) && new File(info.getDataPath()).isDirectory()) {
            sLoaded = info;
            if (listener != null) listener.onLoadComplete(info);
        } else if (listener != null) {
            listener.onLoadFailed("template not unpacked: " + info.getName());
        }
    }

    public static void recycle() {
        sLoaded = null;
    }

    public interface LoadListener {
        void onLoadComplete(AETemplateInfo info);

        void onLoadFailed(String message);
    }
}
