// Stand-in for the recorder SDK's utility class (com.alvaza.base.lib.utils.CoreUtils).
package com.alvaza.base.lib.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CoreUtils {

    /** API level 21 (Lollipop) or above. */
    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int dpToPixel(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Copies an asset to destPath; false when it cannot. */
    public static boolean assetRes2File(AssetManager assets, String asset, String destPath) {
        try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
