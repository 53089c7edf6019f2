/*
 * Subclasses start the flow by calling checkPermission. When both permissions are already held, it
 * sets permissionGranted and goes straight to onCameraPermissionGranted. Otherwise the system
 * prompt answers through onRequestPermissionsResult, which routes to the same granted or failed
 * hooks. The failure dialog is held in one field, so a second failure replaces it rather than
 * stacking a new one.
 */
package com.dordavia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the camera recorder screen: asks for the camera and microphone, then calls
 * onCameraPermissionGranted; a refusal (or a camera that fails) shows a dialog that closes the
 * screen.
 */
public abstract class AbstractRecordActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results under any other code only reach
     * the superclass.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Both are asked for in one prompt; checkPermission requests the whole array as soon as either
     * one is missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    protected String TAG = "AbstractRecordActivity";
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean mCameraPrepared = false;
    protected boolean mRecordPrepared = false;
    /**
     * Set true once both permissions are held or granted; an empty grant result sets it false.
     */
    protected boolean permissionGranted = false;
    /**
     * The one open failure dialog, or null; kept so closeCameraFailedDialog can dismiss it.
     */
    private AlertDialog mCameraFailedDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void checkPermission() {
        // Stops at the first missing permission; the prompt's answer arrives later in
        // onRequestPermissionsResult, so the granted call below is skipped on that path.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
                return;
            }
        }
        permissionGranted = true;
        onCameraPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // A single denial fails the whole request, so the camera never starts with only video
            // or only audio allowed.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    onCameraPermissionFailed();
                    return;
                }
            }
            // An empty result array, which the system gives when the prompt is cancelled, counts
            // as a failure.
            permissionGranted = grantResults.length > 0;
            if (permissionGranted) {
                onCameraPermissionGranted();
            } else {
                onCameraPermissionFailed();
            }
        }
    }

    protected void onCameraPermissionFailed() {
        // Drops any earlier dialog first so repeated failures leave just one on screen; the dialog
        // can't be cancelled and finishes the activity only from its button.
        closeCameraFailedDialog();
        mCameraFailedDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.camera_open_failed)
                .setPositiveButton(R.string.sure, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    protected void closeCameraFailedDialog() {
        if (mCameraFailedDialog != null) {
            mCameraFailedDialog.dismiss();
            mCameraFailedDialog = null;
        }
    }

    protected void setText(int id, String text) {
        ((TextView) $(id)).setText(text);
    }

    protected void onToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract void onCameraPermissionGranted();

    /**
     * Speed of the next take (1 = normal).
     */
    public abstract void setRecordSpeed(double speed);

    /**
     * ms; 0 = no limit.
     */
    public abstract void setRecordVideoMaxTime(int max);

    public abstract void checkFlashMode();

    public abstract void onFlashModeClick();

    public abstract void onSwitchCameraButtonClick();
}
