package com.priverix.feature.talk;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.prefs.AppStateHolder;

class TalkListItemClickListener implements AdapterView.OnItemClickListener {

	final TalkListFragment owner;

	TalkListItemClickListener(TalkListFragment talkListFragment) {

		owner = talkListFragment;

	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {

		Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
		String roomId = cursor.getString(cursor.getColumnIndex("talk_room_id"));
		int disable = cursor.getInt(cursor.getColumnIndex("disable"));
		Intent intent;

		// Disabled rooms cannot be opened. The dialog appends a delete prompt to the room's
		// disable message, and Yes leaves the room.
		if (disable == 1) {

			String disableMessage = cursor.getString(cursor.getColumnIndex("disable_msg"));
			(new AlertDialog.Builder(MyApplication.getCurrentActivity()))
					.setMessage((new StringBuilder()).append(disableMessage)
									.append(owner.getString(R.string.talk_config_delete_list_confirm))
									.toString()).setPositiveButton(R.string.yes, new TalkDeleteConfirmListener(this, roomId))
					.setNegativeButton(R.string.no, null).show();

		} else {

			intent = new Intent(owner.activity.getApplicationContext(), TalkActivity.class);
			intent.putExtra("talk_room_id", roomId);

			// With share content from another app pending, the list activity is finished and
			// TalkActivity is told through is_from_other_appli_intent.
			if (AppStateHolder.getInstance().hasShareContent()) {

				owner.activity.finish();
				intent.putExtra("is_from_other_appli_intent", true);

			}

			owner.startActivity(intent);

		}
	}
}
