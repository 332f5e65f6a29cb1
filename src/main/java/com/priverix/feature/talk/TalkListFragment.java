package com.priverix.feature.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.ActionBarFragment;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.EmptyClickListener;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.provider.MessageStore;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.friend.FriendSearchActivity;
import com.priverix.feature.setting.SettingActivity;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

/**
 * Talk room list. Shows either the list or one of three empty-state layouts, depending on talk and
 * friend counts.
 */
public class TalkListFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {

	Activity activity;
	private ListView listView;
	private TalkListAdapter adapter;
	private View rootView;
	private View includeView;
	private Button rightButton;
	private LinearLayout noFriendTelLayout;
	private LinearLayout noFriendSearchLayout;
	private LinearLayout noTalkLayout;

	@Override
	public void onLoadFinished(Loader loader, Object data) {

		onCursorLoaded(loader, (Cursor) data);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = super.createView(inflater, container, savedInstanceState, R.layout.talk_list_fragment);
		// Must run first: it sets activity and rightButton, which the adapter and initHeader below
		// rely on.
		initViews(inflater, container, savedInstanceState);
		initHeader(rootView);
		listView = (ListView) rootView.findViewById(R.id.talk_list_listview);
		// The adapter starts with no cursor; rows arrive through onCursorLoaded.
		adapter = new TalkListAdapter(activity, null, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TalkListItemClickListener(this));
		listView.setOnItemLongClickListener(new TalkListItemLongClickListener(this));
		getLoaderManager().initLoader(0, null, this);

		return rootView;

	}

	private void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = getActivity();
		rightButton = (Button) rootView.findViewById(R.id.action_bar_right_button);
		noFriendTelLayout = (LinearLayout) rootView.findViewById(R.id.no_friend_tel);
		noFriendSearchLayout = (LinearLayout) rootView.findViewById(R.id.no_friend_search);
		noTalkLayout = (LinearLayout) rootView.findViewById(R.id.no_talk_start_talk);

	}

	/**
	 * Long-press menu. 1:1 rooms offer delete, other rooms offer leave; either way it is item 0.
	 */
	void showContextMenu(Cursor cursor) {

		String roomId = cursor.getString(cursor.getColumnIndex("talk_room_id"));
		String roomType = cursor.getString(cursor.getColumnIndex("room_type"));
		String roomTitle = new TalkRoomHelper(getActivity().getApplicationContext()).getRoomTitle(cursor);
		ContextMenuDialog contextMenuDialog = new ContextMenuDialog(activity, 1);

		if (roomType.equals("1")) {

			contextMenuDialog.addItem(getResources(), getString(R.string.delete), R.drawable.icon_delete, 0);

		} else {

			contextMenuDialog.addItem(getResources(), getString(R.string.leave), R.drawable.icon_context_leave, 0);

		}

		contextMenuDialog.setOnIndexSelectedListener(new TalkContextMenuListener(this, roomId));
		contextMenuDialog.create(roomTitle).show();

	}

	// 退出
	public static void leaveRoom(String roomId) {

		Context context = MyApplication.getInstance();

		// A room id that is a pair of user ids is a 1:1 room and is deleted only locally. Other
		// rooms are left on the server first.
		if (CommonUtils.isUserIdPair(roomId)) {

			// DBのトークの履歴を削除
			MessageStore.deleteImageFiles(roomId);
			MessageStore.deleteByRoom(roomId);
			// トークのインスタンスを削除
			context.getContentResolver().delete(TalkRoomContract.talkUri, "talk_room_id = ?", new String[] { roomId });

		} else {

			// インターネットアクセス
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("type", "room_my_st");
			hashtable.put("request_id", CommonUtils.generateDeviceToken(context));
			hashtable.put("room_id", roomId);
			hashtable.put("mem_st", "0");
			// Local rows are removed only after the server reports OK, in RoomDeleteCallback; on
			// failure the room stays in the list.
			ApiClient.getInstance(context).sendWithCredentials(hashtable, new RoomDeleteCallback(roomId, context));

		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {

		// Visible rooms whose message date is not 0, plus every type 2 room even without messages,
		// newest first.
		return new CursorLoader(activity, TalkRoomContract.talkUri, null,
					 "visible_friend_permission = ? AND (last_receive_msg_date <> ? OR room_type = ?)", new String[] { "1", "0", "2" },
					 "last_receive_msg_date DESC");

	}

	public void onCursorLoaded(Loader loader, Cursor cursor) {

		// The empty state is recomputed with fresh queries on every load, before the new cursor is
		// passed on.
		updateEmptyState(rootView);
		adapter.swapCursor(cursor);

	}

	@Override
	public void onLoaderReset(Loader loader) {

		adapter.swapCursor(null);

	}

	private void setActionButtonEnabled(boolean enabled) {

		if (enabled) {

			rightButton.setBackgroundResource(R.drawable.actionbar_btn_talk_light_selector);
			rightButton.setEnabled(true);

		} else {

			rightButton.setBackgroundResource(R.drawable.actionbar_btn_talk_disable);
			rightButton.setEnabled(false);

		}
	}

	private void initHeader(View view) {

		// Making the root clickable keeps touches from passing through to views behind it.
		view.setOnClickListener(new EmptyClickListener());

		TextView title = (TextView) view.findViewById(R.id.action_bar_title);
		title.setText(getString(R.string.action_bar_title_talk_list));

		includeView = view.findViewById(R.id.include1);

		rightButton.setOnClickListener(new NewTalkClickListener(this));

		Button btnNoFriendSyncContacts = (Button) view.findViewById(R.id.btn_no_friend_sync_contacts);
		btnNoFriendSyncContacts.setOnClickListener(this);
		Button btnNoFriendSearch = (Button) view.findViewById(R.id.btn_no_friend_search);
		btnNoFriendSearch.setOnClickListener(this);

	}

	private void updateEmptyState(View view) {

		// Each cursor is closed right after counting.
		Cursor friendCursor = activity.getContentResolver().query(UserContract.userUri, null, "friend_type=2", null, null);
		int friendCount = friendCursor.getCount();
		friendCursor.close();

		// Uses the same filter as the loader, so the count matches what the list would show.
		Cursor talkCursor = activity.getContentResolver().query(
				TalkRoomContract.talkUri,
				null,
				"visible_friend_permission = ? AND (last_receive_msg_date <> ? OR room_type = ?)",
				new String[] { "1", "0", "2" }, "last_receive_msg_date ASC");
		int talkCount = talkCursor.getCount();
		talkCursor.close();

		boolean contactSyncEnabled = SettingsPrefs.isContactSyncEnabled(activity.getApplicationContext());

		// Rooms exist: show the list. No rooms and no friends: disable new talk and show the sync
		// or search hint by the contact sync setting. Friends but no rooms: show the start-talk
		// hint.
		if (talkCount > 0) {

			noFriendSearchLayout.setVisibility(View.GONE);
			noFriendTelLayout.setVisibility(View.GONE);
			noTalkLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.actionbar_btn_talk_selector);
			rightButton.setEnabled(true);

		} else {

			if (friendCount == 0) {

				rightButton.setBackgroundResource(R.drawable.actionbar_btn_talk_disable);
				rightButton.setEnabled(false);

				if (contactSyncEnabled) {

					noFriendSearchLayout.setVisibility(View.VISIBLE);
					noFriendTelLayout.setVisibility(View.GONE);
					noTalkLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);

				} else {

					noFriendSearchLayout.setVisibility(View.GONE);
					noFriendTelLayout.setVisibility(View.VISIBLE);
					noTalkLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);

				}
			} else {

				rightButton.setBackgroundResource(R.drawable.actionbar_btn_talk_light_selector);
				rightButton.setEnabled(true);
				noFriendSearchLayout.setVisibility(View.GONE);
				noFriendTelLayout.setVisibility(View.GONE);
				noTalkLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				setActionButtonEnabled(true);

			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		refreshHighlight();

	}

	/**
	 * The include view is hidden while share content from another app is pending.
	 */
	private void refreshHighlight() {

		if (AppStateHolder.getInstance().hasShareContent()) {

			includeView.setVisibility(View.GONE);

		} else {

			includeView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {

		Context context = getActivity().getApplicationContext();
		Intent intent = null;

		switch (v.getId()) {

		case R.id.btn_no_friend_sync_contacts: {

			intent = new Intent(context, SettingActivity.class);
			intent.putExtra("ViewID", R.id.setting_synccontacts);
			startActivity(intent);
			break;

		}

		case R.id.btn_no_friend_search: {

			intent = new Intent(context, FriendSearchActivity.class);
			startActivity(intent);
			break;

		}
		}
	}
}
