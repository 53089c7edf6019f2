package com.dordavia.utils;

import com.dordavia.model.CollageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures laid over the edited video (the watermark among them), as the preview and the
 * export take them.
 */
public class CollageManager {

    private static final List<CollageInfo> sCollages = new ArrayList<>();

    public static void remove(CollageInfo info) {
        sCollages.remove(info);
    }

    /**
     * Adds the picture, or puts it in place of the one of the same id.
     */
    public static void udpate(CollageInfo info) {
        for (int i = 0; i < sCollages.size(); i++) {
            if (sCollages.get(i).getSubInfo().getId() == info.getSubInfo().getId()) {
                sCollages.set(i, info);
                return;
            }
        }
        sCollages.add(info);
    }
}
