// Stand-in for the recorder SDK's file helper (com.alvaza.base.lib.utils.FileUtils).
package com.alvaza.base.lib.utils;

import java.io.File;

public class FileUtils {

    /** False for null or empty paths. */
    public static boolean isExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds; nothing for null. */
    public static void deleteAll(String path) {
        if (path != null && !path.isEmpty()) {
            deleteAll(new File(path));
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
