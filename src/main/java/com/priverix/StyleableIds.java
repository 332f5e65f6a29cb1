/*
 * Attribute tables for custom views and preferences: each int array lists attribute resource IDs,
 * and each Name_attr constant is the index of that attribute within its array.
 */
package com.priverix;

public final class StyleableIds {
    public static final int ActionBar_leftButtonDrawable = 1;
    public static final int ActionBar_rightButtonDrawable = 2;
    public static final int ActionBar_title = 0;
    public static final int CustomEditText_counter = 1;
    public static final int CustomEditText_deleteButton = 5;
    public static final int CustomEditText_hint = 2;
    /** Limit of length. */
    public static final int CustomEditText_limitLength = 3;
    /** Error string when length was over. */
    public static final int CustomEditText_limitLengthErrorString = 4;
    public static final int CustomEditText_title = 0;
    public static final int FacebookLikePager_rightspace = 0;
    public static final int ProgressToggleSwitchPreference_inverted = 1;
    public static final int ProgressToggleSwitchPreference_invertedDependency = 2;
    public static final int ProgressToggleSwitchPreference_isInteger = 3;
    public static final int ProgressToggleSwitchPreference_serverApiKey = 0;
    public static final int TimePreference_defaultHour = 0;
    public static final int TimePreference_defaultMin = 1;
    /**
     * Indexes must match array order. ActionBar_title = 0 picks the first ID and
     * ActionBar_rightButtonDrawable = 2 the third, while CustomEditText_deleteButton = 5 is the
     * last of its six entries. Reordering an array without renumbering its constants shifts every
     * lookup.
     */
    public static final int[] ActionBar = {2130771975, 2130771981, 2130771982};
    public static final int[] CustomEditText = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
    public static final int[] FacebookLikePager = {2130771968};
    public static final int[] ProgressToggleSwitchPreference = {2130771969, 2130771970, 2130771971, 2130771972};
    public static final int[] TimePreference = {2130771973, 2130771974};
}
