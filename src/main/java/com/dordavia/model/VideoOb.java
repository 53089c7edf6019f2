package com.dordavia.model;

/**
 * What a clip carries as its tag: its animation.
 */
public class VideoOb {

    private final MediaAnimParam animParam = new MediaAnimParam();

    public MediaAnimParam getAnimParam() {
        return animParam;
    }
}
