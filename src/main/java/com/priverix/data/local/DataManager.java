package com.priverix.data.local;

/**
 * The one shared instance that the friend suggestion list holds.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }
}
