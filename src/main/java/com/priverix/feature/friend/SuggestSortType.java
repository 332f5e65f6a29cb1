/*
 * Lists the two sort orders of the suggestion list and maps each to an int value and to the id of
 * its tab button. Both lookups scan every constant and return null when none matches, so an
 * unknown id reaches callers such as SuggestTabCheckedListener as null.
 */
package com.priverix.feature.friend;

import com.priverix.R;

enum SuggestSortType {
    COMMON_FRIEND_COUNT(0), SUGGEST_DATE(1);

    private int value;

    public static SuggestSortType fromValue(int value) {
        for (SuggestSortType sortType : SuggestSortType.values()) {
            if (sortType.getValue() == value) {
                return sortType;
            }
        }
        return null;
    }

    public static SuggestSortType fromTabButtonId(int id) {
        for (SuggestSortType sortType : SuggestSortType.values()) {
            if (sortType.getTabButtonId() == id) {
                return sortType;
            }
        }
        return null;
    }

    private SuggestSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getTabButtonId() {
        switch (this) {
        case COMMON_FRIEND_COUNT:
            return R.id.common_firend_count_tab_button;
        case SUGGEST_DATE:
            return R.id.suggest_date_tab_button;
        default:
            throw new RuntimeException("assert");
        }
    }
}
