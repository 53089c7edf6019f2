package com.dordavia.net;

import com.dordavia.model.StyleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styles of the latest server answers, one per pid.
 */
class StyleUtils {

    private final Map<Integer, StyleInfo> mInfos = new LinkedHashMap<>();

    public synchronized void putStyleInfo(StyleInfo info) {
        mInfos.put(info.pid, info);
    }

    public synchronized ArrayList<StyleInfo> getStyleInfos() {
        return new ArrayList<>(mInfos.values());
    }
}
