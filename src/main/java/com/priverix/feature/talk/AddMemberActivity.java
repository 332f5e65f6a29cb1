/*
 * Lets the user pick friends to add to a talk, launched with room_type, room_id and target_user_id
 * extras. For room type "2", onCreate opens roomCursor on the room's row and keeps it open for the
 * activity's life, because buildFriendSelection and refreshFriendList read its user_ids to hide
 * and count current members; for room type "1" only target_user_id is excluded. Tapping the button
 * sends a room_new request (target plus selection) for type "1", or a room_member request with
 * add_user_ids otherwise, showing a progress dialog while the callback objects handle the reply.
 * Both cursors are closed in onDestroy.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.FriendSelectAdapter;
import com.priverix.common.ui.widget.SelectionListener;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.data.provider.UserContract;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener, SelectionListener {

	private EditText findFriendEdit;
	private Button startButton;
	String keyword = "";
	FriendSelectAdapter friendAdapter;
	Cursor friendCursor;
	Cursor searchCursor;
	Cursor roomCursor;
	Context context;

	private String requestId;
	private Activity activity;
	private Resources resources;
	private String targetUserId;
	UiHelper loadingDialog;
	/**
	 * When set, onDestroy also finishes TalkGroupConfigActivity if MyApplication reports it as the
	 * current activity.
	 */
	boolean finishGroupConfigOnExit;

	String roomId, roomType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.friend_select_activity);
		activity = this;
		context = getApplicationContext();
		resources = getResources();
		Intent intent = getIntent();
		roomType = intent.getStringExtra("room_type");
		roomId = intent.getStringExtra("room_id");
		targetUserId = intent.getStringExtra("target_user_id");

		loadingDialog = new UiHelper();

		String title = resources.getString(R.string.action_bar_title_add_friend_to_talk);
		String bttnTitle = resources.getString(R.string.add);

		((TextView) findViewById(R.id.action_bar_title)).setText(title);

		findFriendEdit = (EditText) findViewById(R.id.friend_select_find_friend_edit_text);
		findFriendEdit.addTextChangedListener(new AddMemberTextWatcher(this));

		startButton = (Button) findViewById(R.id.friend_select_start_button);

		onSelectionChanged(false); // Disable start button
		startButton.setText(bttnTitle);
		startButton.setOnClickListener(this);

		// The non-"1" branches in buildFriendSelection and refreshFriendList read roomCursor at
		// its first row, so an unknown room id finishes the screen here before any list is built.
		if (roomType.equals("2")) {
			roomCursor = getContentResolver().query(TalkRoomContract.talkUri,
					new String[] { "_id", "user_ids" }, "talk_room_id =? ",
					new String[] { roomId }, null);
			if (!roomCursor.moveToFirst()) {
				finish();
				return;
			}
		}

		refreshFriendList();
	}

	/**
	 * Builds the WHERE clause for rows with friend_type 2, user_st 2 and is_withdraw 0, minus
	 * people already in the talk. For type "1" with target "42" it ends "user_id != 42"; otherwise
	 * user_ids "10,11,12" is split and rejoined with commas, giving "user_id NOT IN(10,11,12 ) ".
	 */
	final String buildFriendSelection() {

		String where = "";

		if (roomType.equals("1")) {
			where = "friend_type = 2 AND user_st = 2 AND is_withdraw = 0 AND user_id != " + targetUserId;

		} else {
			where = "friend_type = 2 AND user_st = 2 AND is_withdraw = 0 AND "
					+ "user_id NOT IN(";

			StringBuilder userIdBuilder = new StringBuilder();
			for (String id : roomCursor.getString(roomCursor.getColumnIndex("user_ids")).split(",")) {
				if (userIdBuilder.length() > 0)
					userIdBuilder.append(",");
				userIdBuilder.append(id);
			}

			where += userIdBuilder.append(" ) ").toString();

		}

		return where;
	}

	/**
	 * Requeries users with the current selection and sort order, replacing the adapter. It is
	 * called from onCreate and again from onActivityResult whatever the request or result, so
	 * returning from any launched screen reloads the list.
	 */
	private void refreshFriendList() {
		if (friendCursor != null) {
			friendCursor.close();
		}

		String sortOrder = ContactStore.buildSortOrder();

		friendCursor = getContentResolver().query(UserContract.userUri, null, buildFriendSelection(), null, sortOrder);

		friendAdapter = new FriendSelectAdapter(this, friendCursor, 0);

		// With no candidates, the list is hidden and an empty panel is shown, with a button whose
		// listener receives this activity.
		if (friendCursor.getCount() == 0) {
			((LinearLayout) findViewById(R.id.no_friend_search)).setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.friend_select_friend_list)).setVisibility(View.INVISIBLE);
			((Button) findViewById(R.id.btn_no_friend_search)).setOnClickListener(new OpenFriendSearchListener(this));
		} else {
			((LinearLayout) findViewById(R.id.no_friend_search)).setVisibility(View.INVISIBLE);
			ListView listView = (ListView) findViewById(R.id.friend_select_friend_list);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(friendAdapter);
			friendAdapter.setSelectionListener(this);

			// Allows up to 100 selections. alreadySelected gets 2 for type "1", and otherwise the
			// member count from user_ids, e.g. "10,11,12" gives 3.
			friendAdapter.setMaxSelection(100);

			if (roomType.equals("1")) {
				friendAdapter.setAlreadySelected(2);
			} else {
				String userIds = roomCursor.getString(roomCursor.getColumnIndex("user_ids"));

				String[] userIdArr = userIds.split(",");
				int count = userIdArr.length;

				friendAdapter.setAlreadySelected(count);
			}

			listView.setOnItemClickListener(new MemberItemClickListener(this));
		}

		// The adapter, which holds the selection, was just replaced, so the add button is disabled
		// until the new adapter reports a selection.
		onSelectionChanged(false);

	}

	@Override
	public void onClick(View view) {
		friendCursor.moveToFirst();

		// アダプターで選択されているアイテムをリスト形式で取得
		List<Map<String, String>> selectedEntries = friendAdapter.getSelectedEntries();

		// Type "1" builds a new room from the target plus the chosen friends; any other type adds
		// the chosen friends to roomId.
		if (roomType.equals("1")) {
			createRoomFromSelection(selectedEntries);
		} else {
			addSelectedMembers(selectedEntries);
		}
	}

	private void addSelectedMembers(List<Map<String, String>> selectedEntries) {

		List<String> userIdList = new ArrayList<String>();
		for (Map<String, String> entry : selectedEntries) {
			userIdList.add(entry.get("user_id"));
		}

		String userIds = CommonUtils.joinList(userIdList, ",");

		sendAddMembers(userIds);

	}

	/**
	 * Sends room_member with add_user_ids. requestId is regenerated for each send and kept in the
	 * field; the handler receives this activity and the id string.
	 */
	private void sendAddMembers(String addUserIds) {
		ApiClient apiClient = ApiClient.getInstance(context);
		requestId = CommonUtils.generateDeviceToken(context);

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", "room_member");
		dataMap.put("request_id", requestId);
		dataMap.put("room_id", roomId);
		dataMap.put("add_user_ids", addUserIds);

		String title = resources.getString(R.string.dialog_add);
		loadingDialog.showProgress(title, activity);

		apiClient.sendWithCredentials(dataMap, new AddMemberResponseHandler(this, addUserIds));

	}

	/**
	 * targetUserId goes first, so target "42" with picks 7 and 8 hands joinList the list [42, 7,
	 * 8]. The result is sent as user_ids of a room_new request.
	 */
	private void createRoomFromSelection(List<Map<String, String>> selectedEntries) {

		List<String> userIdList = new ArrayList<String>();
		userIdList.add(targetUserId);

		for (Map<String, String> entry : selectedEntries) {
			userIdList.add(entry.get("user_id"));
		}

		String userIds = CommonUtils.joinList(userIdList, ",");

		sendCreateRoom(userIds.toString());
	}

	private void sendCreateRoom(String requestedUserIds) {
		ApiClient apiClient = ApiClient.getInstance(context);

		requestId = CommonUtils.generateDeviceToken(context);

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", "room_new");
		dataMap.put("request_id", requestId);
		dataMap.put("user_ids", requestedUserIds);

		String title = resources.getString(R.string.dialog_add);
		loadingDialog.showProgress(title, activity);

		apiClient.sendWithCredentials(dataMap, new AddMemberCallback(this, requestedUserIds));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		refreshFriendList();

	}

	@Override
	public void onSelectionChanged(boolean selectionNotEmpty) {
		startButton.setEnabled(selectionNotEmpty);
	}

	/**
	 * Cursors are closed before super.onDestroy; the group config screen is finished afterwards,
	 * and only when finishGroupConfigOnExit is set.
	 */
	@Override
	protected void onDestroy() {
		if (roomCursor != null) {
			roomCursor.close();
		}
		if (friendCursor != null) {
			friendCursor.close();
		}

		super.onDestroy();

		if (finishGroupConfigOnExit) {
			if (MyApplication.getCurrentActivity() instanceof TalkGroupConfigActivity) {
				MyApplication.getCurrentActivity().finish();
			}
		}
	}
}
