package com.dordavia;

import android.app.Activity;
import android.content.Context;

import com.dordavia.api.SdkEntry;
import com.rd.IExport;
import com.solnero.recorder.MyApplication;

/**
 * Hands the SDK's screens on and their outputs and exports back to the app.
 */
public class SdkEntryHandler {

    private static SdkEntryHandler instance;

    public static synchronized SdkEntryHandler getInstance() {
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

    /**
     * A VIP user's export goes out without the watermark; everyone else's carries it.
     */
    public void onExportClick(IExport export) {
        export.exportRdVideo(!MyApplication.Companion.isVip());
    }
}
