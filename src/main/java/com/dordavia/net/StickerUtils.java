package com.dordavia.net;

/**
 * The stickers of the latest server answers.
 */
public class StickerUtils extends StyleUtils {

    private static StickerUtils instance;

    public static synchronized StickerUtils getInstance() {
        if (instance == null) instance = new StickerUtils();
        return instance;
    }
}
