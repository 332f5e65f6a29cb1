/*
 * Visibility of a media item. Its numeric codes are sent as public_st, with PRIVATE as 1 and
 * PUBLIC as 2.
 */
package com.priverix.feature.media;

public enum PublicStatus {
    PRIVATE(1),
    PUBLIC(2);

    private int value;

    private PublicStatus(int value) {
        this.value = value;
    }

    /**
     * Searches the constants in order. An unknown code such as 0 or 3 returns null instead of
     * throwing.
     */
    public static PublicStatus fromValue(int value) {
        PublicStatus statuses[];
        int j = (statuses = values()).length;
        for (int i = 0; i < j; i++) {
            PublicStatus s = statuses[i];
            if (s.getValue() == value)
                return s;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
