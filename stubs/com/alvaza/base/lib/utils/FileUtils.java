// Stand-in for the recorder SDK's file helper (com.alvaza.base.lib.utils.FileUtils).
package com.alvaza.base.lib.utils;

import java.io.File;

public class FileUtils {

    /** False for null or empty paths. */
    public static boolean isExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
