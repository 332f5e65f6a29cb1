/*
 * Applies the sort order that matches the newly checked tab button. An id of neither tab passes
 * null to applySortOrder.
 */
package com.priverix.feature.friend;

import android.widget.RadioGroup;

class SuggestTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final SuggestFriendListActivity activity;

    SuggestTabCheckedListener(SuggestFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.applySortOrder(SuggestSortType.fromTabButtonId(checkedId));
    }
}
