package com.priverix.feature.media;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Adds or removes the clicked row's user from the adapter's selection, then notifies the adapter's
 * listener. The checked state shown is recomputed from the map on the next bind.
 */
class SelectionToggleListener implements View.OnClickListener {

    final FriendSelectAdapter adapter;

    SelectionToggleListener(final FriendSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag was set in bindView and holds user_id and name.
        final Intent data = (Intent)((ToggleButton)view).getTag();
        final String userId = data.getStringExtra("user_id");
        if (adapter.selected.containsKey(userId)) {
            adapter.selected.remove(userId);
        } else {
            // The Intent is stored as the value so getSelectedItems() can return the names as well
            // as the ids.
            adapter.selected.put(userId, data);
        }

        adapter.listener.onSelectionChanged();
    }

}
