package com.priverix.feature.talk;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class TalkListItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final TalkListFragment owner;

	TalkListItemLongClickListener(TalkListFragment talkListFragment) {

		owner = talkListFragment;

	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {

		Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
		owner.showContextMenu(cursor);
		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;

	}
}
