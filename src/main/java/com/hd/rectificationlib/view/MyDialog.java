package com.hd.rectificationlib.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog in the given style; the caller sets its content and window.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int style) {
        super(context, style);
    }
}
