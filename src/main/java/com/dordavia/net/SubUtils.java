package com.dordavia.net;

/**
 * The subtitle styles of the latest server answers.
 */
public class SubUtils extends StyleUtils {

    private static SubUtils instance;

    public static synchronized SubUtils getInstance() {
        if (instance == null) instance = new SubUtils();
        return instance;
    }
}
