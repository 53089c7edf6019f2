package com.dordavia.api;

/**
 * A saved draft of the editor: its cover image, when it was made (epoch ms) and its length.
 */
public interface IShortVideoInfo {

    String getCover();

    long getCreateTime();

    float getDuration();
}
