/*
 * A map that starts with one user_id entry, taken from the given row click listener.
 */
package com.priverix.feature.voice_talk;

import java.util.HashMap;

class ProfileLaunchExtras extends HashMap {

    final HistoryRowClickListener clickListener;

    ProfileLaunchExtras(HistoryRowClickListener l) {
        clickListener = l;
        put("user_id", clickListener.userId);
    }
}
