package com.dordavia.manager;

/**
 * Where the SDK's screens fetch their resource lists: categories (mResTypeUrl), items (filterUrl)
 * and music (cloudMusicUrl).
 */
public class UIConfiguration {

    public String mResTypeUrl = "";
    public String filterUrl = "";
    public String cloudMusicUrl = "";
}
