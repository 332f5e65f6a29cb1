/*
 * Reacts to a tap on a contact row by storing the row's first phone number in
 * activity.pendingQuery and then opening dialog 0 of InviteSmsActivity.
 */
package com.priverix.feature.invite;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements
		AdapterView.OnItemClickListener {
	final InviteSmsActivity activity;

	ContactItemClickListener(InviteSmsActivity inviteSmsActivity) {
		activity = inviteSmsActivity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		Cursor cursor = (Cursor) adapterView.getItemAtPosition(pos);
		int telIndex = cursor.getColumnIndex("tels");
		String tels = cursor.getString(telIndex);
		// tels holds comma-separated numbers and only the first is kept, so "111,222" gives "111".
		activity.pendingQuery = tels.split(",")[0];
		activity.showDialog(0);
	}
}
