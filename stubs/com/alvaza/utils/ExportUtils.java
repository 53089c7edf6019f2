// Stand-in for the editor engine's quick merge (com.alvaza.utils.ExportUtils): joining clips needs
// the engine's encoder, which is not here, so every merge ends in RESULT_FAILED.
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.Music;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;

import java.util.List;

public class ExportUtils {

    public static final int RESULT_FAILED = -1;

    public static void fastExport(Context context, List<MediaObject> medias, List<Music> musics, String outPath,
                                  ExportListener listener) {
        listener.onExportStart();
        listener.onExportEnd(RESULT_FAILED, 0, outPath);
    }
}
