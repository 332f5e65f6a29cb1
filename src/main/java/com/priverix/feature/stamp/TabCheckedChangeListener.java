/*
 * Switches the shop between the ranking and all categories when a tab toggle is checked. It resets
 * paging, sets the adapter's category, checks only the tapped tab, clears the list, shows the
 * loading footer and requests the first page. tapAllowed stays set while that request is pending
 * and StampListResponseHandler clears it, so further taps are ignored until the response arrives.
 */
package com.priverix.feature.stamp;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.util.ProfileDateFormatter;

import java.util.ArrayList;
import java.util.Hashtable;

class TabCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final StampShopActivity activity;
    final ArrayList<ToggleButton> tabs;

    TabCheckedChangeListener(StampShopActivity activity, ArrayList<ToggleButton> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens while the list is empty.
        if (this.activity.stampList.size() != 0) {
            this.activity.hasMore = true;
            // Tapping the already selected tab re-checks it, so the active tab never turns off.
            if (buttonView == this.activity.defaultToggle) {
                buttonView.setChecked(true);
                return;
            }
            if (isChecked && !this.activity.tapAllowed) {
                this.activity.tapAllowed = true;
                // The tapped tab is recorded as selected before the tabs are synced below.
                this.activity.defaultToggle = (ToggleButton) buttonView;
                switch (buttonView.getId()) {
                    case R.id.common_tab_left:
                        this.activity.offset = 0;
                        this.activity.adapter.setCategory(StampCategory.RANKING.getValue());
                        break;
                    case R.id.common_tab_right:
                        this.activity.offset = 0;
                        this.activity.adapter.setCategory(StampCategory.ALL.getValue());
                        // Opening the all tab stores the current time as the shop access time and
                        // updates the new badge.
                        StampManager.setShopAccessTime(ProfileDateFormatter.currentUnixTime());
                        this.activity.updateNewBadge();
                        break;
                    default:
                        break;
                }
                // Built after offset and category are set, so the request asks for the first page
                // of the new category.
                Hashtable data = this.activity.buildCategoryParams();
                for (ToggleButton tb : this.tabs) {
                    if (buttonView.getId() == tb.getId()) {
                        tb.setChecked(true);
                    } else {
                        tb.setChecked(false);
                    }
                }
                // Old items are cleared, so rows from the other category do not show while
                // loading.
                this.activity.stampList.clear();
                this.activity.listView.addFooterView(this.activity.getFooterView());
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                }
                this.activity.apiClient.sendWithCredentials(data, this.activity.responseListener);
            }
        }
    }
}
