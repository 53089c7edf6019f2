/*
 * Keeps at most one loading dialog in a static field: showing a new one first dismisses the old
 * one, and cancelling dismisses it and clears the field. Short messages become toasts that join
 * title and message, and the two-button dialog is only built, so the caller must call show on it.
 */
package com.dordavia.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * The SDK's dialogs: a loading dialog (one at a time), messages that hide by themselves, and
 * two-button questions.
 */
public class SysAlertDialog {

    /**
     * The current loading dialog, kept until cancelLoadingDialog; it holds the Context it was
     * built with until then.
     */
    private static Dialog sLoading;

    public static void showLoadingDialog(Context context, String message) {
        // Closing the previous dialog first keeps two spinners from stacking.
        cancelLoadingDialog();
        // Not cancelable, so back presses and outside taps leave it up until cancelLoadingDialog
        // is called.
        sLoading = new AlertDialog.Builder(context).setView(new ProgressBar(context)).setMessage(message)
                .setCancelable(false).show();
    }

    public static void cancelLoadingDialog() {
        if (sLoading != null) {
            // Dismissed only if still showing; the field is cleared either way.
            if (sLoading.isShowing()) sLoading.dismiss();
            sLoading = null;
        }
    }

    /** 0 for no title or no message. */
    public static void showAutoHideDialog(Context context, int titleId, int messageId, int duration) {
        showAutoHideDialog(context, titleId == 0 ? null : context.getString(titleId),
                messageId == 0 ? null : context.getString(messageId), duration);
    }

    /**
     * Shows title and message for a moment (duration: Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public static void showAutoHideDialog(Context context, String title, String message, int duration) {
        // Joins the non-empty parts with a newline: title "Saved" with an empty message gives
        // "Saved"; with both given, the message goes on a second line.
        String text = TextUtils.isEmpty(title) ? message : TextUtils.isEmpty(message) ? title : title + "\n" + message;
        // Any duration other than LENGTH_LONG falls back to LENGTH_SHORT.
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String negative, DialogInterface.OnClickListener negativeListener,
                                           String positive, DialogInterface.OnClickListener positiveListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Returns the dialog without showing it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .setCancelable(cancelable).setOnCancelListener(cancelListener).create();
    }
}
