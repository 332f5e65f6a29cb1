/*
 * Switches the emoji pad to category "02". It clears the shared list through the activity, copies
 * that category's codes into it from EmojiResources.categories and notifies the adapter. Only the
 * 02 tab is then disabled, so the tab on screen cannot be selected twice.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.BaseAdapter;

import com.priverix.R;

import java.util.ArrayList;
import java.util.Iterator;

class EmojiGroupTwoClickListener implements View.OnClickListener {
    final TalkActivity activity;

    final ArrayList emojis;
    final BaseAdapter adapter;
    final View view;

    EmojiGroupTwoClickListener(TalkActivity activity, ArrayList emojis, BaseAdapter adapter, View view) {
        this.activity = activity;
        this.emojis = emojis;
        this.adapter = adapter;
        this.view = view;
    }

    public void onClick(View v) {
        activity.clearEmojiList(emojis);
        // The "02" key must be present in categories; otherwise get returns null and the
        // iterator() call throws.
        Iterator itr = ((ArrayList) EmojiResources.categories.get("02")).iterator();
        while (itr.hasNext()) {
            emojis.add((String) itr.next());
        }
        // The redraw is triggered after the in-place refill, so the grid shows the new codes.
        adapter.notifyDataSetChanged();
        view.findViewById(R.id.emoji_01).setEnabled(true);
        view.findViewById(R.id.emoji_02).setEnabled(false);
        view.findViewById(R.id.emoji_03).setEnabled(true);
        view.findViewById(R.id.emoji_04).setEnabled(true);
        view.findViewById(R.id.emoji_05).setEnabled(true);
        view.findViewById(R.id.emoji_06).setEnabled(true);
    }
}
