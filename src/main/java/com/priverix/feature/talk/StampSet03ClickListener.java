/*
 * Switches the stamp pad to category "03". The shared list is emptied through the activity and
 * refilled from that category, and the adapter is told to redraw. The category's tab button is
 * then disabled while the other five are enabled.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.BaseAdapter;

import com.priverix.R;

import java.util.ArrayList;

class StampSet03ClickListener implements View.OnClickListener {
    final TalkActivity activity;
    final ArrayList list;
    final BaseAdapter stampAdapter;
    final View stampPad;

    StampSet03ClickListener(final TalkActivity activity, final ArrayList list, final BaseAdapter stampAdapter, final View stampPad) {
        this.activity = activity;
        this.list = list;
        this.stampAdapter = stampAdapter;
        this.stampPad = stampPad;
    }

    @Override
    public void onClick(final View view) {
        activity.clearEmojiList(list);
        // The category key must exist in EmojiResources.categories for the loop to run. The list
        // is filled in place, so the adapter must read this same list for the new stamps to
        // appear.
        for (String s : (ArrayList<String>) EmojiResources.categories.get("03")) {
            list.add(s);
        }
        stampAdapter.notifyDataSetChanged();
        // emoji_03 is disabled, so the selected tab cannot be clicked again; the other five are
        // re-enabled in case one was disabled by an earlier choice.
        stampPad.findViewById(R.id.emoji_01).setEnabled(true);
        stampPad.findViewById(R.id.emoji_02).setEnabled(true);
        stampPad.findViewById(R.id.emoji_03).setEnabled(false);
        stampPad.findViewById(R.id.emoji_04).setEnabled(true);
        stampPad.findViewById(R.id.emoji_05).setEnabled(true);
        stampPad.findViewById(R.id.emoji_06).setEnabled(true);
    }
}
