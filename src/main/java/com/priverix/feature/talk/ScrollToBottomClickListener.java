/*
 * Smoothly scrolls the talk list to its last row on each click.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.ListView;

import com.priverix.R;

class ScrollToBottomClickListener implements View.OnClickListener {
    final TalkActivity activity;

    ScrollToBottomClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        ListView listView = (ListView) activity.findViewById(R.id.list_view);
        // The last index is the count minus one, so 30 rows scroll to position 29. The list view
        // is looked up again on every click.
        listView.smoothScrollToPosition(listView.getCount() - 1);
    }
}
