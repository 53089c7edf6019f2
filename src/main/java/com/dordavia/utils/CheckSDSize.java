package com.dordavia.utils;

import java.io.File;

/**
 * Is there room on the storage for a recording.
 */
public class CheckSDSize {

    /** Bytes a recording needs free at least. */
    private static final long MIN_FREE = 50L * 1024 * 1024;

    public static boolean getSDIsThanCurrentSize(String path) {
        return new File(path).getUsableSpace() > MIN_FREE;
    }
}
