/*
 * Provides one lazily created, process-wide sticker store; the synchronized getter makes sure only
 * one is ever built.
 */
package com.dordavia.database;

/**
 * The stickers known so far.
 */
public class StickerData extends StyleStore {

    private static StickerData instance;

    public static synchronized StickerData getInstance() {
        if (instance == null) instance = new StickerData();
        return instance;
    }
}
