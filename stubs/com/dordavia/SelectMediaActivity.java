// Stand-in for the editor SDK's album (com.dordavia.SelectMediaActivity), not in this tree: its two
// entries open the stand-in screen SdkScreenActivity for the request code given, which answers with
// the files it was given ("album_result"): none here, as no album is shown.
package com.dordavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class SelectMediaActivity {

    /** Pick media to add (a background image here). */
    public static void appendMedia(Context context, boolean hideText, int mediaType, int limit, int requestCode) {
        open(context, "appendMedia", requestCode);
    }

    /** Pick a media in place of one (a watermark image here). */
    public static void replaceMedia(Context context, int mediaType, boolean replace, int requestCode) {
        open(context, "replaceMedia", requestCode);
    }

    private static void open(Context context, String tool, int requestCode) {
        Intent intent = new Intent(context, SdkScreenActivity.class)
                .putExtra(SdkScreenActivity.EXTRA_TOOL, tool)
                .putStringArrayListExtra(SdkScreenActivity.EXTRA_PATHS, new ArrayList<>());
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
