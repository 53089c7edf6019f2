package com.dordavia.database;

/**
 * The subtitle styles known so far.
 */
public class SubData extends StyleStore {

    private static SubData instance;

    public static synchronized SubData getInstance() {
        if (instance == null) instance = new SubData();
        return instance;
    }
}
