/*
 * Shows the scrollbar arrow while items remain below the visible ones, and hides it once the last
 * item is in view.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.AbsListView;

import com.priverix.R;

class ScrollArrowListener implements AbsListView.OnScrollListener {
    final TalkActivity activity;

    final View view;

    ScrollArrowListener(TalkActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {}

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The end is reached when the first visible position plus the visible count equals the
        // total. For example, items 10 to 14 visible out of 15 give 10 + 5 = 15, so the arrow is
        // hidden. An empty list gives 0 + 0 = 0, which also hides it.
        if (totalItemCount == firstVisibleItem + visibleItemCount) {
            view.findViewById(R.id.scrollbar_arrow).setVisibility(View.GONE);
        } else{
            view.findViewById(R.id.scrollbar_arrow).setVisibility(View.VISIBLE);
        }
    }
}
