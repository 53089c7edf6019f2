/*
 * Holds a server MV template: its url, fixed at construction, plus id, cover, name, local path and
 * update time, which setters may replace later. headDuration and lastDuration start at 0 and are
 * only set here, never read.
 */
package com.dordavia.model;

/**
 * An MV template from the server; id -1 until the engine registered it. Durations in ms.
 */
public class MVWebInfo {

    private int id;
    /**
     * The only final field, so url is the one value that never changes for an instance; every
     * other field has a setter.
     */
    private final String url;
    private String cover, name, localPath;
    private long updatetime;
    /**
     * Both stay 0 until their setters run.
     */
    private int headDuration, lastDuration;

    public MVWebInfo(int id, String url, String cover, String name, String localPath, long updatetime) {
        this.id = id;
        this.url = url;
        this.cover = cover;
        this.name = name;
        this.localPath = localPath;
        this.updatetime = updatetime;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public void setLastDuration(int lastDuration) {
        this.lastDuration = lastDuration;
    }
}
