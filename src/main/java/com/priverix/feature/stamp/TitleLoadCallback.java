/*
 * Fills one management row's title from a category request. An OK response caches the title in the
 * activity's categoryTitles under the item's category id and shows it. Any other status shows the
 * item's stored name instead, without caching it.
 */
package com.priverix.feature.stamp;

import android.widget.TextView;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class TitleLoadCallback extends HashtableCallback
{
    final StampManagementActivity activity;
    final StampInfo item;
    final TextView titleView;
    
    TitleLoadCallback(final StampManagementActivity activity, final StampInfo item, final TextView titleView) {
        this.activity = activity;
        this.item = item;
        this.titleView = titleView;
    }
    
    @Override
    public void onResult(final Hashtable hashtable) {
        if (ApiClient.isStatusOk((Map)hashtable)) {
            this.activity.categoryTitles.put(this.item.categoryId, hashtable.get("category_title"));
            this.titleView.setText((CharSequence)hashtable.get("category_title"));
        }
        else {
            this.titleView.setText(this.item.categoryName);
        }
    }
}
