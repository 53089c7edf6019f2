/*
 * Immutable record of a server filter: file, cover, name, local path and update time are fixed at
 * construction, and only file and name can be read.
 */
package com.dordavia.model;

/**
 * A filter (lookup image) from the server.
 */
public class WebFilterInfo {

    private final String file, cover, name, localPath;
    private final long updatetime;

    public WebFilterInfo(String file, String cover, String name, String localPath, long updatetime) {
        this.file = file;
        this.cover = cover;
        this.name = name;
        this.localPath = localPath;
        this.updatetime = updatetime;
    }

    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}
