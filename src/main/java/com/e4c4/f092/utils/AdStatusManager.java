/*
 * Maps a string key to a showing flag for the whole process through one eager singleton. Both
 * methods synchronize on the instance, so reads and writes from different threads are ordered.
 */
package com.e4c4.f092.utils;

import java.util.HashMap;

/**
 * Which kinds of ad are showing now, by key: BANNER, INTER, NT_INTER, INTER_VIDEO, REWARDVIDEO,
 * FLOAT_ICON. A key never set counts as not showing.
 */
public class AdStatusManager {
    private static final AdStatusManager INSTANCE = new AdStatusManager();

    /**
     * Only touched inside the synchronized methods, which keeps the non-thread-safe HashMap
     * consistent.
     */
    private final HashMap<String, Boolean> showing = new HashMap<String, Boolean>();

    private AdStatusManager() {
    }

    public static AdStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isShowing(String key) {
        Boolean value = showing.get(key);
        // A key never set gives null; checking before unboxing returns false rather than throwing.
        return value != null && value;
    }

    public synchronized void setShowing(String key, boolean value) {
        // Overwrites any earlier value; setting false keeps the key, which reads the same as never
        // set.
        showing.put(key, value);
    }
}
