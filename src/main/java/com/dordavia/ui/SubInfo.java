package com.dordavia.ui;

/**
 * Time span (ms) and id of an item laid over the video.
 */
public class SubInfo {

    private final int start, end, id;

    public SubInfo(int start, int end, int id) {
        this.start = start;
        this.end = end;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
