/*
 * Returns the absolute path of the device's primary shared external storage root.
 */
package com.dordavia.utils;

import android.os.Environment;

/**
 * Where recordings are stored.
 */
public class StorageUtils {

    public static String getStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
