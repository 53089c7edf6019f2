/*
 * Wraps a non-cancelable AlertDialog built from dialog_progress_view, which has a title, a
 * progress bar and a cancel button. The constructor builds the dialog once. setFileName and
 * setProgress then update the views, and showDialog and dismissDialog act only when the showing
 * state would change. The cancel button runs the optional cancelAction first, then dismisses the
 * dialog.
 */
package com.solnero.recorder.sdk.rd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solnero.recorder.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadDialog{
    private Runnable cancelAction;
    private AlertDialog dialog;
    private TextView titleView;
    private ProgressBar progressBar;

    public DownloadDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_view, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) view.findViewById(R.id.export_progress);
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // it closes only through the cancel button or dismissDialog.
        dialog = new AlertDialog.Builder(context).setCancelable(false).setView(view).create();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no action set, pressing cancel just closes the dialog.
                if(cancelAction != null)
                {
                    cancelAction.run();
                }
                dismissDialog();
                // The click is reported to the analytics helper after the dialog has been
                // dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void dismissDialog()
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public void setCancelAction(Runnable cancelAction)
    {
        this.cancelAction= cancelAction;
    }
    public void setProgress(int progress)
    {
        progressBar.setProgress(progress);
    }

    public void setFileName(String fileName)
    {
        // download_file is used as a format pattern and the file name is its argument.
        titleView.setText(String.format(titleView.getContext().getString(R.string.download_file), fileName));
    }

    public void showDialog()
    {
        if(dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }
}
