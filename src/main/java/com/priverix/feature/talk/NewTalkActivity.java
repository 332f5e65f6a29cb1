/*
 * Starts a talk with friends chosen from a list that also includes unregistered friends who have
 * email addresses. A single pick opens TalkByEmailActivity when the entry has no user_id, or
 * TalkActivity with a room key built from both user ids, and then finishes. Two or more picks send
 * a room_new request handled by CreateTalkRoomCallback, which also receives the handler and the id
 * string. The start button follows the adapter's selection callbacks.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.FriendSelectAdapter;
import com.priverix.common.ui.widget.SelectionListener;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.UserContract;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTalkActivity extends BaseActivity implements View.OnClickListener, SelectionListener {

	private EditText findFriendEdit;
	private Button startButton;
	Cursor searchCursor;
	Cursor friendCursor;
	String keyword = "";
	FriendSelectAdapter friendAdapter;
	Context context;
	private Activity activity;
	private Resources resources;
	UiHelper loadingDialog;
	/**
	 * Created when the activity is constructed, so it is bound to the UI thread's looper; it is
	 * passed to the room_new callback.
	 */
	private Handler handler = new Handler();
	private String requestId;
	/** room_new の応答を受けたかどうか */
	boolean responded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.friend_select_activity);
		activity = this;
		context = getApplicationContext();
		resources = getResources();
		loadingDialog = new UiHelper();

		String title = resources.getString(R.string.action_bar_title_new_talk_start);

		((TextView) findViewById(R.id.action_bar_title)).setText(title);

		findFriendEdit = (EditText) findViewById(R.id.friend_select_find_friend_edit_text);
		findFriendEdit.addTextChangedListener(new NewTalkSearchWatcher(this));

		startButton = (Button) findViewById(R.id.friend_select_start_button);
		onSelectionChanged(false); // Disable start button
		startButton.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.friend_select_friend_list);

		// The emails clause admits friends whose user_st is not 2, which is why a selected entry
		// may carry no user_id in onClick.
		String where = "friend_type = 2 AND (user_st = 2 OR emails != '') AND is_withdraw = 0";

		friendCursor = getContentResolver().query(UserContract.userUri, null, where, null, ContactStore.buildSortOrder());

		friendAdapter = new FriendSelectAdapter(this, friendCursor, 0);

		// ListViewを構成
		friendAdapter.setSelectionListener(this);
		friendAdapter.setMaxSelection(100);
		// alreadySelected is 1 here, against 2 or the member count in AddMemberActivity.
		friendAdapter.setAlreadySelected(1);
		listView.setOnItemClickListener(new NewTalkItemClickListener(this));
		listView.setAdapter(friendAdapter);
	}

	/**
	 * Builds the same room_new payload as AddMemberActivity, but takes the request id from this
	 * activity rather than the application context and shows the network-processing text.
	 */
	private void sendCreateRoom(String requestedUserIds) {
		ApiClient apiClient = ApiClient.getInstance(context);

		requestId = CommonUtils.generateDeviceToken(this);

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", "room_new");
		dataMap.put("request_id", requestId);
		dataMap.put("user_ids", requestedUserIds);

		loadingDialog.showProgress(getString(R.string.dialog_nw_processing), activity);

		apiClient.sendWithCredentials(dataMap, new CreateTalkRoomCallback(this, handler, requestedUserIds));
	}

	@Override
	public void onClick(View view) {
		// tapAllowed is cleared on the first tap, so further taps are ignored until it is set
		// again; this keeps a double tap from opening two talks or sending two room_new requests.
		if (tapAllowed) {
			tapAllowed = false;

			// アダプターで選択されているアイテムをリスト形式で取得
			List<Map<String, String>> selectedEntries = friendAdapter.getSelectedEntries();

			if (selectedEntries.size() == 1) {
				Map<String, String> entry = selectedEntries.get(0);
				String selectedUserId = entry.get("user_id");
				if (selectedUserId == null) {
					// 登録されていない
					Intent intent = new Intent(this, TalkByEmailActivity.class);
					// entry_id must be a numeric string; it is passed as a long because
					// TalkByEmailActivity reads it with getLongExtra.
					long entryId = Long.parseLong(entry.get("entry_id"));
					intent.putExtra("entry_id", entryId);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, TalkActivity.class);
					String myUserId = UserPrefs.getUserId(context);
					// The room key is derived from the selected and own user ids, so a one-to-one
					// talk is opened by key and no request is sent.
					String talkRoomId = CommonUtils.makeRoomKey(selectedUserId, myUserId);
					intent.putExtra("talk_room_id", talkRoomId);
					startActivity(intent);
					finish();
				}
			} else {

				// 選択された人が２人以上の場合
				List<String> userIdList = new ArrayList<String>();
				// For two or more picks, the user_ids of all entries (e.g. 7 and 8) go to joinList
				// and the result to sendCreateRoom; the current user's id is not added here.
				for (Map<String, String> entry : selectedEntries) {
					userIdList.add(entry.get("user_id"));
				}

				String userIds = CommonUtils.joinList(userIdList, ",");
				sendCreateRoom(userIds.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {

		if (friendCursor != null) {
			friendCursor.close();
		}
		if (searchCursor != null) {
			searchCursor.close();
		}

		super.onDestroy();
	}

	@Override
	public void onSelectionChanged(boolean selectionNotEmpty) {
		startButton.setEnabled(selectionNotEmpty);
	}

}
