/*
 * Keeps the adapter's check map and the fragment's controls in step with one row toggle. An
 * uncheck turns select-all off, and the delete buttons show while any row is checked.
 */
package com.priverix.feature.voice_talk;

import android.widget.CompoundButton;

class HistoryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final VoiceTalkHistoryAdapter adapter;

    HistoryCheckChangeListener(VoiceTalkHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row's _id string, set in bindView.
        adapter.setItemChecked(buttonView.getTag().toString(), isChecked);

        if (!isChecked) {
            adapter.listener.setAllSelected(false);
        }

        if (adapter.checkedItems.containsValue(true)) {
            adapter.listener.showDeleteButtons(true);
        } else {
            adapter.listener.showDeleteButtons(false);
        }

        adapter.listener.refreshHighlight();
    }
}
