/*
 * Handles a tap on a friend row in the picker. It reads the friend's user id from the row and
 * builds the talk room key from the user's own id and that friend's id. It then asks in a dialog
 * whether to call. Confirming passes the key to RedialConfirmClickListener; cancelling just closes
 * the dialog.
 */
package com.priverix.feature.voice_talk;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final VoiceTalkFriendSelectActivity activity;
	
	HistoryItemClickListener(final VoiceTalkFriendSelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// For a cursor-backed list, the item is the Cursor already moved to the tapped row, so the
		// column read below returns that row's value.
		final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		final String friendUserId = cursor.getString(cursor.getColumnIndex("user_id"));

		final String talkId = CommonUtils.makeRoomKey(UserPrefs.getUserId(activity.context), friendUserId);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.voice_talk_history_dialog_title));
		builder.setMessage(activity.getString(R.string.voice_talk_history_dialog_text));
		builder.setPositiveButton(activity.getString(R.string.voice_talk_history_dialog_call_button),
				new RedialConfirmClickListener(this, talkId));
		builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener(this));
		
		builder.show();
	}
}
