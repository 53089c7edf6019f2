/*
 * Reuses the library's barcode capture screen, adding only a persistable-state onCreate that
 * defers to the superclass.
 */
package com.solnero.recorder.view;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫描二维码 界面， 用的是一个第三方框架
 */
public final class ScanActivity extends CaptureActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

}
