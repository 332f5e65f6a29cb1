/*
 * Lists the members of one room and lets the user remove them. Loader 100 watches the room's
 * user_ids; each load stores the split ids in userIds, puts the count in the action-bar title and
 * requeries the users table through refreshMemberList. Edit mode swaps the add button for the kick
 * button and leaves the current user out of the list. The kick button sends a room_member request
 * with del_user_ids built from the adapter's checked ids. The MEMBERLIST page is pushed on
 * AppStateHolder in onCreate and popped when back leaves the screen.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.data.provider.UserContract;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkMemberListActivity extends BaseActivity implements LoaderCallbacks<Cursor> {

	TalkMemberListAdapter memberAdapter;

	private Cursor memberCursor;

	String roomId;

	private ListView memberListView;

	private Button addButton;
	Button kickButton;
	private View kickMemberBackground;
	private Button editButton;

	Context context;

	boolean editMode = false;

	/**
	 * Set only by loadMemberIds and iterated by refreshMemberList, so it is filled once the first
	 * load has delivered a row.
	 */
	String[] userIds;

	private AppStateHolder statsTracker = AppStateHolder.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_member_list_activity);

		context = getApplicationContext();

		statsTracker.pushPage(RouteSource.MEMBERLIST);

		roomId = getIntent().getStringExtra("room_id");

		setupButtons();

		memberListView = (ListView) findViewById(R.id.talk_member_listview);

		getSupportLoaderManager().initLoader(100, null, this);
		memberListView.setOnItemClickListener(new TalkMemberItemClickListener(this));

	}

	private void setupButtons() {

		addButton = (Button) findViewById(R.id.add_member_button);
		kickButton = (Button) findViewById(R.id.kick_member_button);
		kickMemberBackground = findViewById(R.id.kick_member_button_bg);
		editButton = (Button) findViewById(R.id.action_bar_right_button);

		addButton.setOnClickListener(new MemberListAddMemberListener(this));
		kickButton.setOnClickListener(new DeleteFriendClickListener(this));

		editButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);

		editButton.setText(getString(R.string.edit));
		editButton.setOnClickListener(new MemberSelectAllListener(this));
	}

	/**
	 * Leaving edit mode also clears the checked rows; either way the list is rebuilt, so the
	 * current user's row is removed or restored.
	 */
	final void setEditMode(boolean mode) {
		if (mode) {
			editButton.setVisibility(View.INVISIBLE);
			kickMemberBackground.setVisibility(View.VISIBLE);
			kickButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else {
			editButton.setVisibility(View.VISIBLE);
			kickMemberBackground.setVisibility(View.GONE);
			kickButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);

			memberAdapter.clearChecked();
		}
		editMode = mode;
		refreshMemberList();
	}

	private void loadMemberIds(Cursor cursor) {
		// ユーザーＩＤの読み込み
		if (!cursor.moveToFirst()) {
			return;
		}

		// For example, "5,9,12" gives three ids and a title count of 3.
		userIds = cursor.getString(cursor.getColumnIndex("user_ids")).split(",");

		String actionBarTitleFormat = getString(R.string.action_bar_title_talk_member_list);
		String actionBarTitle = String.format(actionBarTitleFormat, userIds.length);

		((TextView) findViewById(R.id.action_bar_title)).setText(actionBarTitle);

		refreshMemberList();

	}

	/**
	 * Builds one "?" per id and passes the ids as selection args. With userIds 5, 9, 12, own id 9
	 * and edit mode on, the clause becomes "user_id IN ( ? , ? ) " with args 5 and 12; outside
	 * edit mode all three are used. Rows are sorted by family kana and then first kana, with
	 * localized collation.
	 */
	private void refreshMemberList() {
		List<String> memberIds = new ArrayList<String>();
		String sort = "family_kana COLLATE LOCALIZED ASC, first_kana COLLATE LOCALIZED ASC";
		StringBuilder inBuilder = new StringBuilder();

		for (String id : userIds) {
			if (editMode && UserPrefs.getUserId(context).equals(id)) {
				continue;
			}
			if (inBuilder.length() > 0)
				inBuilder.append(",");
			inBuilder.append(" ? ");
			memberIds.add(id);
		}

		String where = "user_id IN (" + inBuilder.append(" ) ").toString();

		// アダプター変更
		String[] args = memberIds.toArray(new String[] {});
		// The old cursor is closed only after the list view has the new adapter, so the view is
		// never left on a closed cursor.
		Cursor oldCursor = memberCursor;
		memberCursor = getContentResolver().query(UserContract.userUri, null, where, args, sort);
		memberAdapter = new TalkMemberListAdapter(this, memberCursor, 0);

		// Adapterを通知
		memberAdapter.notifyDataSetChanged();

		memberListView.setAdapter(memberAdapter);
		if (oldCursor != null) {
			oldCursor.close();
		}
	}

	@Override
	protected void onDestroy() {
		if (memberCursor != null) {
			memberCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		Uri roomUri = TalkRoomContract.talkUri;
		return new CursorLoader(context, roomUri, new String[] { "user_ids" },
				"talk_room_id = ?", new String[] { roomId }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// Positions at the first row; loadMemberIds returns early on an empty cursor, leaving the
		// previous list in place.
		if (loader.getId() == 100) {
			cursor.moveToFirst();
			loadMemberIds(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only leaves edit mode; otherwise the screen closes and the page is
		// popped from AppStateHolder.
		if (editMode) {
			setEditMode(false);
		} else {
			super.onBackPressed();
			statsTracker.popPage(RouteSource.MEMBERLIST);
		}
	}

	/**
	 * Sends the checked ids, passed to joinList with a comma, as del_user_ids for roomId with a
	 * new request_id. The progress dialog is created here and handed to UserIdsUpdateCallback
	 * together with the activity.
	 */
	final void removeSelectedMembers() {
		ApiClient apiClient = ApiClient.getInstance(context);
		String requestId = CommonUtils.generateDeviceToken(context);
		String userIdsStr = CommonUtils.joinList(memberAdapter.getCheckedIds(), ",");

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", "room_member");
		dataMap.put("request_id", requestId);
		dataMap.put("room_id", roomId);
		dataMap.put("del_user_ids", userIdsStr);

		UiHelper dialog = new UiHelper();
		dialog.showProgress(CommonUtils.getAppString(R.string.dialog_update), this);
		apiClient.sendWithCredentials(dataMap, new UserIdsUpdateCallback(this, dialog));
	}

	public void setKickEnabled(boolean enable) {
		kickButton.setEnabled(enable);
	}

}
