/*
 * Holds the shop's two tab toggles, left then right, looked up from the activity's views; the
 * activity's content view must already be set, or the lookups return null.
 */
package com.priverix.feature.stamp;

import android.widget.ToggleButton;

import com.priverix.R;

import java.util.ArrayList;

class TabToggleList extends ArrayList<ToggleButton> {
    final StampShopActivity activity;

    TabToggleList(StampShopActivity activity) {
        this.activity = activity;
        add((ToggleButton) activity.findViewById(R.id.common_tab_left));
        add((ToggleButton) activity.findViewById(R.id.common_tab_right));
    }
}
