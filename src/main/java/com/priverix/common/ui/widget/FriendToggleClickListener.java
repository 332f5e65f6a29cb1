/*
 * Handles taps on a friend row's toggle. It records the new checked state in the adapter, then
 * tells the selection listener whether the current selection count is acceptable.
 */
package com.priverix.common.ui.widget;

import android.view.View;
import android.widget.ToggleButton;

import java.util.Map;

class FriendToggleClickListener implements View.OnClickListener {
    final FriendSelectAdapter adapter;

    FriendToggleClickListener(FriendSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ToggleButton checkBox = (ToggleButton) view;
        Map tag = (Map) checkBox.getTag();
        adapter.updateSelection(tag, checkBox.isChecked());
        int selectionCount = adapter.checkedStates.size();

        // With maxSelection 5 and alreadySelected 3, two checks report true and a third reports
        // false. When maxSelection is 0, no report is sent.
        if (adapter.maxSelection > 0) {
            if (selectionCount > 0 && selectionCount + adapter.alreadySelected <=
                    adapter.maxSelection) {
                adapter.selectionListener.onSelectionChanged(true);
            } else {
                adapter.selectionListener.onSelectionChanged(false);
            }
        } else if (adapter.maxSelection < 0) {
            if (selectionCount > 0) {
                adapter.selectionListener.onSelectionChanged(true);
            } else {
                adapter.selectionListener.onSelectionChanged(false);
            }
        }
    }
}
