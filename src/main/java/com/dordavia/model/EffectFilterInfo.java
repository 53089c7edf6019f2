package com.dordavia.model;

/**
 * A special effect from the server; duration in seconds (0: as long as it is applied).
 */
public class EffectFilterInfo {

    private final String name, file, cover, type;
    private final long updatetime;
    private float duration;

    public EffectFilterInfo(String name, String file, String cover, long updatetime, String type) {
        this.name = name;
        this.file = file;
        this.cover = cover;
        this.updatetime = updatetime;
        this.type = type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
