/*
 * Abstract activity that supplies IExport defaults: showWatermark does nothing, and
 * getExportActivity returns this activity.
 */
package com.rd;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.dordavia.BaseActivity;

public abstract class ExportBaseActivity extends BaseActivity implements IExport {

    protected boolean haveWater;

    @Override
    public void showWatermark(RelativeLayout mMainView) {
    }

    @Override
    public Activity getExportActivity() {
        return this;
    }

}
