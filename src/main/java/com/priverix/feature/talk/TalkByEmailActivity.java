/*
 * Shows the email addresses of one contact entry so a talk can be started by email. If
 * TalkRoomLauncher opens a talk for the entry, the screen finishes at once; otherwise the entry's
 * comma-separated emails column is split into emails and listed, with clicks handled by
 * EmailItemClickListener.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.provider.UserContract;

public class TalkByEmailActivity extends BaseActivity {
	/**
	 * Stays empty when no user row matches entry_id, leaving the list blank.
	 */
	String[] emails = new String[0];
	long entryId;
	/** メールアドレスの選択を受け付けるかどうか */
	boolean clickEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing extra yields 0.
		entryId = intent.getLongExtra("entry_id", 0);

		if (TalkRoomLauncher.getInstance().openTalkByEntry(this, String.valueOf(entryId))) {
			finish();
		} else {
			String selection = "entry_id=?";
			String[] selectionArgs = new String[] { String.valueOf(entryId) };
			Cursor cursor = getContentResolver().query(
					UserContract.userUri,
					null,
					selection,
					selectionArgs,
					null);
			try {
				if (cursor.moveToFirst()) {
					emails = cursor.getString(
							cursor.getColumnIndex("emails"))
							.split(",");
				}
			} finally {
				cursor.close();
			}

			setContentView(R.layout.talk_by_email);

			ListView listView = (ListView) findViewById(R.id.list_view);
			listView.setAdapter(new EmailAddressAdapter(this));
			listView.setOnItemClickListener(new EmailItemClickListener(this));
		}
	}

}
