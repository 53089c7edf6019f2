/*
 * Keeps one process-wide map of MV template info keyed by url, in insertion order, with lookups
 * and replacements synchronized on the store.
 */
package com.dordavia.database;

import com.dordavia.model.MVWebInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The MV templates known so far, by url.
 */
public class MVData {

    private static MVData instance;
    private final Map<String, MVWebInfo> mInfos = new LinkedHashMap<>();

    public static synchronized MVData getInstance() {
        if (instance == null) instance = new MVData();
        return instance;
    }

    /**
     * Returns null when no template with this url has been stored.
     */
    public synchronized MVWebInfo quweryOne(String url) {
        return mInfos.get(url);
    }

    public synchronized void replace(MVWebInfo info) {
        // An existing url gets the new info but keeps its original place in the order.
        mInfos.put(info.getUrl(), info);
    }
}
