/*
 * Runtime permission checks go through one shared instance. A caller sets the listener, calls
 * requestPermissions, and must pass the activity's permission result into
 * onRequestPermissionsResult, because that is the only way a prompted request reaches the
 * listener. Only the permissions not yet held are prompted, under request code 1001, and one
 * denial among them means onDenied. The listener lives on the shared instance, so the last one set
 * hears every result.
 */
package com.hd.rectificationlib.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the one listener set whether all were granted.
 */
public class PermissionUtils {

    public static final PermissionUtils instance = new PermissionUtils();

    private static final int REQUEST_CODE = 1001;

    private OnPermissionsListener listener;

    public void setOnPermissionsListener(OnPermissionsListener listener) {
        this.listener = listener;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        // Example: asking for camera and microphone while camera is already held prompts only for
        // microphone.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Already granted: no prompt, the listener hears it at once.
        if (missing.isEmpty()) {
            if (listener != null) listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onDenied();
                return;
            }
        }
        listener.onGranted();
    }

    public interface OnPermissionsListener {
        void onGranted();

        void onDenied();
    }
}
