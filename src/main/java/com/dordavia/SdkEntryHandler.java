package com.dordavia;

import com.rd.IExport;
import com.solnero.recorder.MyApplication;

/**
 * Hands the SDK's exports to the app.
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
     * A VIP user's export goes out without the watermark; everyone else's carries it.
     */
    public void onExportClick(IExport export) {
        export.exportRdVideo(!MyApplication.Companion.isVip());
    }
}
