package com.dordavia.utils;

import com.dordavia.model.StyleInfo;

import java.io.File;

/**
 * Styles (stickers, subtitles): their kinds, and whether a download is still on disk.
 */
public class CommonStyleUtils {

    public enum STYPE {special}

    /**
     * A style whose folder is gone counts as not downloaded.
     */
    public static void checkStyle(File dir, StyleInfo info) {
        if (!dir.exists()) {
            info.isdownloaded = false;
        }
    }
}
