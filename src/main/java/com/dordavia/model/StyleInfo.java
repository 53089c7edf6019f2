package com.dordavia.model;

import com.dordavia.utils.CommonStyleUtils;

/**
 * A sticker or subtitle style from the server, and where it was downloaded.
 */
public class StyleInfo {

    public String code, caption, icon, category, mlocalpath;
    public int pid, index;
    /** The server's update time. */
    public long nTime;
    public CommonStyleUtils.STYPE st;
    public boolean isdownloaded;
    private final boolean bUseCustomApi;
    private final boolean isSubtitle;

    public StyleInfo(boolean bUseCustomApi, boolean isSubtitle) {
        this.bUseCustomApi = bUseCustomApi;
        this.isSubtitle = isSubtitle;
    }

    public boolean isbUseCustomApi() {
        return bUseCustomApi;
    }
}
