/*
 * Exposes the exporting activity and an export call taking haveWater.
 */
package com.rd;

import android.app.Activity;

public interface IExport {
    Activity getExportActivity();

    void exportRdVideo(boolean haveWater);
}
