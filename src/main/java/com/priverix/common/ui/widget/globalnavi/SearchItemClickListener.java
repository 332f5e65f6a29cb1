/*
 * Opens ProfilePopupActivity for the tapped search result. It reads user_id from the cursor row
 * that the adapter returns for that position and passes it as the user_id extra.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.feature.profile.ProfilePopupActivity;

/***************
 * 検索ユーザーリスト用 onItemClick
 *
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final GlobalNaviFragment fragment;

	SearchItemClickListener(GlobalNaviFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// For a CursorAdapter, getItemAtPosition returns the cursor already moved to that row.
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		String userId = c.getString(c.getColumnIndex("user_id"));
		Intent intent = new Intent(this.fragment.getActivity(), ProfilePopupActivity.class);
		intent.putExtra("user_id", userId);
		this.fragment.startActivity(intent);
	}

}
