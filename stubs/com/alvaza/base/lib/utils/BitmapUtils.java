// Stand-in for the recorder SDK's bitmap helper (com.alvaza.base.lib.utils.BitmapUtils).
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Writes the bitmap as a JPEG of the given quality to path. */
    public static void saveBitmapToFile(Bitmap bitmap, int quality, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
