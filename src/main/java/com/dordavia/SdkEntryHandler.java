package com.dordavia;

import android.app.Activity;
import android.content.Context;

import com.dordavia.api.SdkEntry;

/**
 * Hands the SDK's screens on and their outputs back to the app.
 */
public class SdkEntryHandler {

    private static SdkEntryHandler instance;

    public static SdkEntryHandler getInstance() {
        if (instance == null) {
            instance = new SdkEntryHandler();
        }
        return instance;
    }

    /**
     * Opens the camera recorder; its result comes back under requestCode.
     */
    public void onRecord(Context context, int requestCode) {
        RecorderTemplateActivity.gotoRecorderTemplate(context, null, null, false, false, requestCode);
    }

    /**
     * A recording the recorder kept on its own (multi-shoot) goes to the app's callback (type 3).
     */
    public void onExportRecorder(Activity activity, String path) {
        if (SdkEntry.getCallBack() != null) {
            SdkEntry.getCallBack().onGetVideoPath(activity, 3, path);
        }
    }
}
