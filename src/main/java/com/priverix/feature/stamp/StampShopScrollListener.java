/*
 * Loads the next shop page when the list is scrolled to its end. While hasMore is set, it adds the
 * loading footer and clears hasMore, so later scroll events send no duplicate request. It then
 * advances offset by 10 and sends the category request; StampListResponseHandler sets hasMore
 * again from the result.
 */
package com.priverix.feature.stamp;

import android.widget.AbsListView;

import java.util.Hashtable;

class StampShopScrollListener implements AbsListView.OnScrollListener {
    final StampShopActivity activity;

    StampShopScrollListener(StampShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last item is visible: for example, 20 items with 5 visible starting at 15
        // gives 15 + 5 = 20.
        if (totalItemCount == firstVisibleItem + visibleItemCount && this.activity.hasMore) {
            this.activity.listView.addFooterView(this.activity.getFooterView());
            this.activity.hasMore = false;
            this.activity.offset = this.activity.offset + 10;
            Hashtable data = this.activity.buildCategoryParams();
            this.activity.apiClient.sendWithCredentials(data, this.activity.responseListener);
        }
    }
}
