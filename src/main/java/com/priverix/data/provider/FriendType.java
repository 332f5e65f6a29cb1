/*
 * Pairs each friend category with the integer stored for it; UserProvider treats values of 2 and
 * above, and 99, specially.
 */
package com.priverix.data.provider;

public enum FriendType {
    BLOCK(-1),
    OTHER_FRIEND(0),
    SUGGEST_FRIEND(1),
    FRIEND(2),
    FAVORITES(3),
    ORIGINAL(99);

    public int value;

    private FriendType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getValueString() {
        return String.valueOf(value);
    }

}
