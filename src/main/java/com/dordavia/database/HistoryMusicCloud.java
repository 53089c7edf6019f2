package com.dordavia.database;

import android.content.Context;
import android.os.Environment;

/**
 * The music downloaded so far, kept in the app's music folder (the one the music picker lists).
 */
public class HistoryMusicCloud {

    private static HistoryMusicCloud instance;

    public static synchronized HistoryMusicCloud getInstance() {
        if (instance == null) instance = new HistoryMusicCloud();
        return instance;
    }

    public void initilize(Context context) {
        context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).mkdirs();
    }
}
