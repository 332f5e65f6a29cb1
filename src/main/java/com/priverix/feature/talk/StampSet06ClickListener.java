/*
 * Switches the stamp pad to category "06". The shared list is cleared through the activity and
 * refilled from that category, then the adapter is refreshed. The category's tab button is
 * disabled and the other five are enabled.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.BaseAdapter;

import com.priverix.R;

import java.util.ArrayList;

class StampSet06ClickListener implements View.OnClickListener {
    final TalkActivity activity;
    final ArrayList list;
    final BaseAdapter stampAdapter;
    final View stampPad;

    StampSet06ClickListener(final TalkActivity activity, final ArrayList list, final BaseAdapter stampAdapter, final View stampPad) {
        this.activity = activity;
        this.list = list;
        this.stampAdapter = stampAdapter;
        this.stampPad = stampPad;
    }

    @Override
    public void onClick(final View view) {
        activity.clearEmojiList(list);
        // The "06" key must be present in EmojiResources.categories. The list is refilled in
        // place, so only an adapter reading this same list picks up the change.
        for (String s : (ArrayList<String>) EmojiResources.categories.get("06")) {
            list.add(s);
        }
        stampAdapter.notifyDataSetChanged();
        // emoji_06 is disabled to mark the selected tab; every other tab is enabled, undoing
        // whatever an earlier tab choice disabled.
        stampPad.findViewById(R.id.emoji_01).setEnabled(true);
        stampPad.findViewById(R.id.emoji_02).setEnabled(true);
        stampPad.findViewById(R.id.emoji_03).setEnabled(true);
        stampPad.findViewById(R.id.emoji_04).setEnabled(true);
        stampPad.findViewById(R.id.emoji_05).setEnabled(true);
        stampPad.findViewById(R.id.emoji_06).setEnabled(false);
    }
}
