package com.dordavia.database;

import com.alvaza.base.lib.utils.FileUtils;
import com.dordavia.model.StyleInfo;

import java.util.ArrayList;

/**
 * The styles (stickers or subtitles) known so far.
 */
class StyleStore {

    private final ArrayList<StyleInfo> mInfos = new ArrayList<>();

    /**
     * A copy of the stored styles; only the downloaded ones unless all.
     */
    public synchronized ArrayList<StyleInfo> getAll(boolean all) {
        ArrayList<StyleInfo> list = new ArrayList<>();
        for (StyleInfo info : mInfos) {
            if (all || info.isdownloaded) list.add(info);
        }
        return list;
    }

    /**
     * True when the server's style is newer than the stored one, whose download is then deleted.
     */
    public boolean checkDelete(StyleInfo newInfo, StyleInfo old) {
        if (newInfo.nTime != old.nTime) {
            FileUtils.deleteAll(old.mlocalpath);
            return true;
        }
        return false;
    }

    public synchronized void replaceAll(ArrayList<StyleInfo> infos) {
        mInfos.clear();
        mInfos.addAll(infos);
    }
}
