/*
 * Handles a long press by passing the row's cursor to the fragment's showItemMenu and returning
 * true, which consumes the press so no ordinary item click follows.
 */
package com.priverix.feature.friend;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

 class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener{
	FriendListFragment fragment;
	FriendItemLongClickListener(FriendListFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Cursor c = (Cursor) parent
				.getItemAtPosition(position);
		fragment.showItemMenu(c);
		return true;
	}


}
