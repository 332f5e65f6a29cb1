/*
 * Settings screen for one group talk, identified by the room_id extra. initViews reads the room
 * row once for title, thumbnail, user_ids and push setting, while loader 0 watches the same row
 * and rewrites the member-count label on every change. Results come back through onActivityResult:
 * request code 0 carries an edited room_title, and any other code goes to ProfileImagePicker with
 * room_image upload parameters. The receiver for notification-setting broadcasts is registered in
 * initViews and unregistered in onDestroy.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.MessageStore;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.ImageUtils;
import com.priverix.feature.profile.ProfileImagePicker;
import com.priverix.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TalkGroupConfigActivity extends BaseActivity implements LoaderCallbacks<Cursor> {

	private Button titleButton;
	private TextView titleValue;
	String roomId;
	Activity activity;
	String userIds;
	String roomTitle;

	private Button memberListButton;
	ProgressToggleButton notificationToggle;
	/** 履歴削除ダイアログを開けるかどうか */
	boolean deleteEnabled = true;
	private UiHelper loadingDialog = new UiHelper();

	ProgressBar progressBar;

	ImageView groupImage;

	ProfileImagePicker imageUploader;

	Resources resources;

	ImageLoader imageLoader = ImageLoader.getInstance(this);

	private BroadcastReceiver receiver = new TalkGroupReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_group_config);

		Resources resources = getResources();

		this.resources = getResources();
		activity = this;

		Intent intent = getIntent();
		roomId = intent.getStringExtra("room_id");

		groupImage = (ImageView) findViewById(R.id.group_image);
		progressBar = (ProgressBar) findViewById(R.id.group_progress_bar);
		imageUploader = new ProfileImagePicker(TalkGroupConfigActivity.this);

		getSupportLoaderManager().initLoader(0, null, this);

		initViews(resources);
	}

	private void initViews(Resources resources) {

		String actionBarTitle = resources.getString(R.string.action_bar_title_group_talk_config);

		((TextView) findViewById(R.id.action_bar_title)).setText(actionBarTitle);

		Cursor cursor = getContentResolver().query(TalkRoomContract.talkUri, null, "talk_room_id =? ",
				new String[] { roomId }, null);
		// An unknown room finishes the screen before any listener or receiver is set up.
		if (!cursor.moveToFirst()) {
			cursor.close();
			finish();
			return;
		}
		roomTitle = cursor.getString(cursor.getColumnIndex("room_title"));
		String thumbnail = cursor.getString(cursor.getColumnIndex("thumb_url"));
		cursor.close();

		imageLoader.displayRefresh(thumbnail, R.drawable.profile_noimg_grouptalk, groupImage);
		findViewById(R.id.group_image).setOnClickListener(new GroupImageClickListener(this));

		titleValue = (TextView) findViewById(R.id.talk_config_talk_value);
		// An empty title shows the "not set" text in gray; onActivityResult switches it to black
		// once a title is returned.
		if (!CommonUtils.isEmpty(roomTitle)) {
			titleValue.setText(roomTitle);
		} else {
			titleValue.setText(resources.getString(R.string.talk_config_title_no_set));
			titleValue.setTextColor(getResources().getColor(R.color.basic_text_gray6));
		}

		titleButton = (Button) findViewById(R.id.talk_config_talk_title_button);
		titleButton.setOnClickListener(new ModifyTitleClickListener(this));

		Button addButton = (Button) findViewById(R.id.talk_config_add_member_button);
		addButton.setOnClickListener(new AddMemberClickListener(this));

		memberListButton = (Button) findViewById(R.id.talk_config_member_list);
		memberListButton.setOnClickListener(new MemberListClickListener(this));

		Button deleteHistoryButton = (Button) findViewById(R.id.talk_config_delete_history);
		deleteHistoryButton.setOnClickListener(new DeleteHistoryClickListener(this));

		notificationToggle = (ProgressToggleButton) findViewById(R.id.talk_config_notice);

		// The stored state is applied before the listener is attached, so this initial setChecked
		// reaches no GroupCheckedChangeListener.
		loadRoomSettings();

		notificationToggle.setOnCheckedChangeListener(new GroupCheckedChangeListener(this));

		Button leaveButton = (Button) findViewById(R.id.talk_config_withdraw_button);
		leaveButton.setOnClickListener(new LeaveGroupClickListener(this));

		registerReceiver(receiver, new IntentFilter(TalkRoomHelper.SEND_NOTIFICATION_SETTING_ACTION));
	}

	/**
	 * Re-reads user_ids and push_notification_enable for roomId; "1" checks the toggle and any
	 * other value unchecks it. It moves to the first row without a check, relying on the row that
	 * initViews has just found.
	 */
	final void loadRoomSettings() {

		Cursor cursor = getContentResolver().query(TalkRoomContract.talkUri, null, "talk_room_id =? ",
				new String[] { roomId }, null);
		cursor.moveToFirst();
		userIds = cursor.getString(cursor.getColumnIndex("user_ids"));

		String pushEnable = cursor.getString(cursor.getColumnIndex("push_notification_enable"));
		notificationToggle.setChecked(pushEnable.equals("1") ? true : false);
		cursor.close();

	}

	/**
	 * Counts members by splitting user_ids, e.g. "5,6,7" gives 3 for the label format; an empty
	 * cursor leaves the label unchanged.
	 */
	private void showMemberCount(Cursor cursor) {

		if (cursor.moveToFirst()) {
			String[] userIds = cursor.getString(cursor.getColumnIndex("user_ids")).split(",");
			String labelFormat = getString(R.string.talk_config_member_list);
			String label = String.format(labelFormat, userIds.length);
			memberListButton.setText(label);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 0 is the title editor. A null Intent changes nothing, and an empty title keeps the
		// old text but turns it gray.
		if (requestCode == 0) {
			if (data != null) {

				String str = data.getStringExtra("room_title");

				if (!CommonUtils.isEmpty(str)) {
					roomTitle = str;
					titleValue.setText(str);
					titleValue.setTextColor(getResources().getColor(R.color.basic_text_black1));
				} else {
					titleValue.setTextColor(getResources().getColor(R.color.basic_text_gray6));
				}
			}
		} else {

			// Code 212 shows the progress bar before the result code is checked.
			if (requestCode == 212) {
				progressBar.setVisibility(View.VISIBLE);
			}

			// A cancelled or failed pick deletes the temporary image and stops without uploading.
			if (resultCode != RESULT_OK) {
				ImageUtils.cleanupTempImage(getApplicationContext());
				return;
			}

			GroupImageUploadCallback callback = new GroupImageUploadCallback(this, roomId);

			// The upload carries a fresh request_id, type room_image and room_id;
			// ProfileImagePicker gets them through setParams before it handles the result.
			Map<String, String> params = new HashMap<String, String>();
			params.put("request_id", CommonUtils.generateDeviceToken(activity.getApplicationContext()));
			params.put("type", "room_image");
			params.put("room_id", roomId);
			imageUploader.setParams(params);

			// A false result from the picker also deletes the temporary image.
			boolean success = imageUploader.onActivityResult(requestCode, data, callback);
			if (!success) {
				ImageUtils.cleanupTempImage(getApplicationContext());
			}
		}
	}

	/**
	 * Runs on the calling thread. It shows a progress dialog, deletes the room's image files and
	 * then its messages, resets the room summary to zero unread, an empty last message and date 0,
	 * and then dismisses the dialog.
	 */
	final void deleteChatHistory() {

		String title = getString(R.string.dialog_delete);
		loadingDialog.showProgress(title, activity);

		MessageStore.deleteImageFiles(roomId);

		MessageStore.deleteByRoom(roomId);

		// 該当ルームの情報を更新
		ContentValues values = new ContentValues();

		values.put("new_receive_msg_count", 0);
		values.put("last_receive_msg_content", "");
		values.put("last_receive_msg_date", 0);
		TalkRoomHelper.updateRoom(roomId, values);

		loadingDialog.dismissProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, TalkRoomContract.talkUri, null, "talk_room_id=?",
				new String[] { roomId }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Every reload of the room row refreshes the member count.
		showMemberCount(data);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

}
