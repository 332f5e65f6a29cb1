/*
 * Shows the user's friends in a list with two tabs: all friends (index 0) and friends with user_st
 * 2 (index 1). The chosen index is kept in AppStateHolder. With an empty search box, rows come
 * from CursorLoaders 1 and 2 on the user provider. With text, searchFriends queries FriendQuery
 * directly and swaps that cursor in, and this class then owns it. Loader 10 and the resume-time
 * queries feed the suggested-friend bar and the empty-state layouts. Row taps, long presses, tab
 * buttons, the search box and banner buttons are handled by small listener classes that read and
 * write this fragment's package-private fields.
 */
package com.priverix.feature.friend;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ActionBarFragment;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.EmptyClickListener;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendQuery;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.from_share.SelectShareActivity;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.setting.PreferenceActivitySyncContacts;

import java.util.TreeSet;

public class FriendListFragment extends ActionBarFragment implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
	/**
	 * Self-reference set in onCreateView, so SearchTextWatcher can pass this fragment as the
	 * loader callbacks.
	 */
	FriendListFragment fragment;
	Context appContext;
	Activity activity;

	private ListView friendListView;

	private View actionBarLayout;

	private EditText searchEditText;
	/**
	 * Last text SearchTextWatcher acted on; an edit that yields the same text is ignored.
	 */
	String lastSearchText = "";

	View appealButtonArea;

	private RelativeLayout normalContainer;

	// 友達0人で連絡先同期が無効の場合に表示
	private LinearLayout noFriendTelLayout;

	// 友達0人で連絡先同期が有効の場合に表示
	private LinearLayout noFriendSearchLayout;

	FriendListAdapter adapter;

	// 検索で直接取得したカーソル (ローダー管理外)
	private Cursor searchCursor;

	// 全友達・コモンのみの切替タブ
	private ToggleButton allTab;
	private ToggleButton commTab;

	// もう一組の切替タブ (左: 全友達, 右: コモンのみ)
	private ToggleButton commonTabLeft;
	private ToggleButton commonTabRight;

	/**
	 * Source of the selected tab index; ensureDefaultTab treats -1 as not yet chosen.
	 */
	AppStateHolder tabSettings = AppStateHolder.getInstance();

	private LinearLayout suggestedFriendBar;

	private Button suggestedFriendBadge;

	private ImageView suggestedFriendArrow;

	private View selectBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.createView(inflater, container, savedInstanceState,
				R.layout.friend_list_fragment);

		// This must be set before any listener reads fragment.fragment.
		fragment = this;

		activity = getActivity();
		appContext = getActivity().getApplicationContext();

		// デフォルトタブの表示設定
		ensureDefaultTab();

		// The tab index was defaulted just before this, so the selectTab call at the end of this
		// method gets 0 rather than -1 on first use.
		bindViews(view);

		searchEditText = (EditText) view
				.findViewById(R.id.friend_list_find_friend_edit_text);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));

		// ListView設定
		friendListView = (ListView) view.findViewById(R.id.friend_list);

		// 友達ListView用アダプター設定
		adapter = new FriendListAdapter(getActivity(), null, 0);
		friendListView.setAdapter(adapter);
		// Loader 10 only feeds the suggested-friend badge; the list loaders 1 and 2 are started
		// later through selectTab.
		getLoaderManager().initLoader(10, null, this);

		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
		friendListView.setOnItemLongClickListener(new FriendItemLongClickListener(this));

		// セーフティリンク
		appealButtonArea = view.findViewById(R.id.appeal_button_area);
		View appealButton = view.findViewById(R.id.appeal_button);
		appealButton.setOnClickListener(new SafetyLinkClickListener(this));

		View appealButtonClose = view.findViewById(R.id.appeal_button_close);
		appealButtonClose.setOnClickListener(new SafetyButtonClickListener(this));

		// 設定に基づき、タブを表示
		selectTab(tabSettings.getIndex());

		return view;
	}

	/**
	 * SQL fragments appended by FriendQuery.searchFriends: tab 0 limits a search to FRIEND rows,
	 * and tab 1 also requires user_st = 2.
	 */
	private static final String FILTER_ALL = " and friend_type = "
			+ FriendType.FRIEND.getValueString();
	private static final String FILTER_ACTIVE = " and friend_type = "
			+ FriendType.FRIEND.getValueString() + " and user_st = 2";


	/**
	 * Runs a direct search for the current tab with the list header off. An index other than 0 or
	 * 1 runs no query but still sets tapAllowed on the host BaseActivity.
	 */
	void searchFriends(String filter) {
		adapter.setHeaderEnabled(false);
		if (tabSettings.getIndex() == 0) {
			queryFriends(filter, FILTER_ALL);
		} else if (tabSettings.getIndex() == 1) {
			queryFriends(filter, FILTER_ACTIVE);
		}
		((BaseActivity) getActivity()).tapAllowed = true;
	}

	/**
	 * Closes the replaced cursor only if it was the previous search cursor, because loader cursors
	 * stay managed by the loader. For example, two searches in a row close the first result, while
	 * a search after loader results leaves the loader cursor open.
	 */
	private void queryFriends(String filter, String additionalFilter) {
		adapter.setShowCount(true);
		Cursor c = FriendQuery.searchFriends(getActivity().getApplicationContext(),
				filter, additionalFilter);
		Cursor old = adapter.swapCursor(c);
		if (old != null && old == searchCursor) {
			old.close();
		}
		searchCursor = c;
	}

	/**
	 * Cleared while a single-address email lookup from a row tap is pending, and set back by
	 * ClickCooldownReset.
	 */
	boolean itemClickEnabled = true;

	/**
	 * Builds the long-press menu for the row under the cursor. The block item (index 0) is added
	 * only when CommonUtils.isEmptyOrZero(userId) is false, while delete (1) and cancel (2) are
	 * always added. FriendMenuCallback acts on the chosen index.
	 */
	void showItemMenu(Cursor c) {
		String userId = c.getString(c.getColumnIndex("user_id"));
		String entryId = c.getString(c.getColumnIndex("entry_id"));
		String name = CommonUtils.getDisplayNameWithFallback(c);

		ContextMenuDialog dlg = new ContextMenuDialog(activity, 1);
		if (!CommonUtils.isEmptyOrZero(userId)) {
			dlg.addItem(getResources(),
					getString(R.string.block),
					R.drawable.icon_context_block,0);
		}
		dlg.addItem(getResources(),
				getString(R.string.delete),
				R.drawable.icon_context_delete,1);
		dlg.addItem(getResources(),
				getString(R.string.cancel),
				R.drawable.icon_context_cancel,2);

		dlg.setOnIndexSelectedListener(new FriendMenuCallback(this, name, userId, entryId));
		dlg.create(name).show();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume re-queries the empty state and the suggested badge, then sets banner and bar
		// visibility.
		reloadData();


		refreshHighlight();

	}

	/**
	 * In share-select mode, the banner and action bar are hidden and the select bar is shown.
	 * Otherwise, the banner is visible only when isJapanese is true and the banner has not been
	 * closed, with the action bar shown and the select bar hidden.
	 */
	private void refreshHighlight() {
		if (activity instanceof SelectShareActivity) {
			// 共有選択画面の場合
			appealButtonArea.setVisibility(View.GONE);
			actionBarLayout.setVisibility(View.GONE);
			selectBar.setVisibility(View.VISIBLE);
		} else {
			// 通常の画面の場合
			if (CommonUtils.isJapanese() == false) {
				// 日本語じゃない場合
				appealButtonArea.setVisibility(View.GONE);
			} else if (AppConfigPrefs.isAppealClosed(appContext) == true) {
				// 日本語&閉じる判定ありの場合
				appealButtonArea.setVisibility(View.GONE);
			} else {
				// それ以外
				appealButtonArea.setVisibility(View.VISIBLE);
			}
			actionBarLayout.setVisibility(View.VISIBLE);
			selectBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a CursorLoader per id: 1 for non-withdrawn friends, 2 for non-withdrawn friends with
	 * user_st 2, and 10 for suggested friends' _id and user_id. Any other id returns null.
	 */
	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		android.support.v4.content.Loader<Cursor> loader = null;

		if (loaderId == 1) {

			// In share-select mode, friends whose user_st is not 2 are listed only with a
			// non-empty emails value. The outer parentheses keep the OR inside this filter, so
			// friend_type and is_withdraw still apply to every row.
			String addFilter =
					(activity instanceof SelectShareActivity) ?
							// 起動元によって選択モードに設定する
							    " AND ("
							  + "( user_st != 2 " +
									  // user_st が 2 以外の友達はメールアドレスがある場合のみ表示
									  " AND emails IS NOT NULL" +
									  " AND LENGTH(emails) > 0"
							  + ") "
							  + " OR user_st = 2"
							+ ") "
							   : "";
			// 全友達表示
			long newFriendThreshold = AppConfigPrefs
					.getNewFriendThreshold(appContext);
			// The CASE gives 0 to rows newer than the threshold and 1 to the rest, so new friends
			// sort first and ContactStore's order applies within each group. For example,
			// friend_date 500 against threshold 400 lands in the first group. The threshold is
			// read when the loader is created.
			loader = new android.support.v4.content.CursorLoader(getActivity(),
					UserContract.userUri,
					null,
					"friend_type = ?  AND is_withdraw = 0" + addFilter,
					new String[] { FriendType.FRIEND.getValueString() },
					"CASE WHEN friend_date > "
							+ newFriendThreshold + " THEN 0 ELSE 1 END ,"
							+ ContactStore.buildSortOrder());

		} else if (loaderId == 2) {
			// コモンのみ表示
			long newFriendThreshold = AppConfigPrefs
					.getNewFriendThreshold(appContext);
			loader = new android.support.v4.content.CursorLoader(
					getActivity(),
					UserContract.userUri,
					null,
					"friend_type = ? AND user_st = ?  AND is_withdraw = 0",
					new String[] { FriendType.FRIEND.getValueString(),
							"2" },
					"CASE WHEN friend_date > "
							+ newFriendThreshold + " THEN 0 ELSE 1 END ,"
							+ ContactStore.buildSortOrder());
		} else if (loaderId == 10) {
			// Only ids are projected, because this result is used just to count suggested friends.
			loader = new android.support.v4.content.CursorLoader(getActivity(),
					UserContract.userUri,
					new String[] { "_id", "user_id" },
					"friend_type = ? ",
					new String[] { FriendType.SUGGEST_FRIEND.getValueString() },
					null);
		}
		return loader;
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> l) {
		// Called for any of the three loader ids, and the adapter is emptied in each case.
		adapter.swapCursor(null);
	}

	/**
	 * Loader results reach the list only when they match the current tab, because && binds tighter
	 * than ||. For example, loader 1 finishing while tab 1 is selected leaves the adapter
	 * unchanged. Loader 10 results only update the badge.
	 */
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		// LoaderIDが「全友達表示」もしくは、「コモンのみ」の場合だけ表示
		if (loader.getId() == 1
				&& tabSettings.getIndex() == 0
				|| loader.getId() == 2
				&& tabSettings.getIndex() == 1) {
			((BaseActivity) getActivity()).tapAllowed = true;
			updateEmptyState(data);
			adapter.swapCursor(data);

		} else if (loader.getId() == 10) {
			updateSuggestedBadge(data);
		}
	}

	/**
	 * Resets the new-friend threshold, then runs two synchronous queries. All FRIEND rows,
	 * withdrawn ones included, decide the empty-state layout, and suggested rows drive the badge.
	 * Both cursors are closed right after use, and a HomeActivity host is asked to restart its
	 * friend count loader.
	 */
	private void reloadData() {
		AppConfigPrefs.resetNewFriendThreshold(getActivity().getApplicationContext());

		ContentResolver resolver = getActivity().getContentResolver();
		Cursor cursor = resolver.query(UserContract.userUri, null,
				"friend_type = ?", new String[] { FriendType.FRIEND.getValueString() }, null);

		updateEmptyState(cursor);
		cursor.close();

		Cursor suggestCursor = resolver.query(
				UserContract.userUri,
				new String[] { "_id", "user_id" },
				"friend_type = ? ",
				new String[] { FriendType.SUGGEST_FRIEND.getValueString() },
				null);
		updateSuggestedBadge(suggestCursor);
		suggestCursor.close();

		if (getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).restartFriendCountLoader();
		}
	}

	/**
	 * An empty-state layout appears only for an empty cursor while the blank-display flag is
	 * unset. Any non-empty result sets that flag, so a later empty list keeps the normal
	 * container. Contact sync being off shows the sync prompt; being on shows the search prompt.
	 */
	private void updateEmptyState(Cursor cursor) {
		Context context = getActivity().getApplicationContext();
		if (cursor.getCount() == 0
				&& !AppConfigPrefs.isFriendlistBlankDisplay(context)) {
			normalContainer.setVisibility(View.GONE);

			if (!SettingsPrefs.isContactSyncEnabled(context)) {
				// 連絡先同期が無効の場合
				noFriendTelLayout.setVisibility(View.VISIBLE);
				noFriendSearchLayout.setVisibility(View.GONE);
			} else {
				noFriendTelLayout.setVisibility(View.GONE);
				noFriendSearchLayout.setVisibility(View.VISIBLE);
			}

		} else {
			AppConfigPrefs.setFriendlistBlankDisplay(context, true);

			normalContainer.setVisibility(View.VISIBLE);
			noFriendTelLayout.setVisibility(View.GONE);
			noFriendSearchLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * In share-select mode the bar is always hidden. Otherwise it shows only when the cursor has
	 * rows, with either the numeric badge or the arrow, never both. The number is
	 * CommonUtils.clampTo99 applied to countSuggestedFriends; for example, a value of 0 shows the
	 * arrow and clears the badge text.
	 */
	private void updateSuggestedBadge(Cursor data) {
		int count = data.getCount();

		if (activity instanceof SelectShareActivity) {
			suggestedFriendBar.setVisibility(View.GONE);
		} else if (count > 0) {
			suggestedFriendBar.setVisibility(View.VISIBLE);
			int badgeCount = CommonUtils.clampTo99(countSuggestedFriends(data));
			// button and icon are not allowed to be displayed at the same time
			if (badgeCount < 1) {
				suggestedFriendBadge.setVisibility(View.GONE);
				suggestedFriendArrow.setVisibility(View.VISIBLE);
				suggestedFriendBadge.setText(null);
			} else {
				suggestedFriendBadge.setVisibility(View.VISIBLE);
				suggestedFriendArrow.setVisibility(View.GONE);
				suggestedFriendBadge.setText(String.valueOf(badgeCount));

			}
		} else {
			suggestedFriendBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Collects the non-empty user ids into a TreeSet, so duplicate rows count once, and returns
	 * what AppConfigPrefs.removeSuggestedFriends reports for that set. An empty cursor returns 0
	 * without that call, and afterwards the cursor is positioned past its last row.
	 */
	private int countSuggestedFriends(Cursor data) {
		int badgeCount = 0;
		if (data.moveToFirst()) {
			TreeSet<String> newSet = new TreeSet<String>();
			String userId = data.getString(data
					.getColumnIndex("user_id"));
			if (!CommonUtils.isEmpty(userId)) {
				newSet.add(userId);

			}
			while (data.moveToNext()) {
				userId = data.getString(data
						.getColumnIndex("user_id"));
				if (!CommonUtils.isEmpty(userId)) {
					newSet.add(userId);
				}
			}
			badgeCount = AppConfigPrefs.removeSuggestedFriends(
					getActivity().getApplicationContext(), newSet);

		}
		return badgeCount;
	}

	/**
	 * Looks up and wires the views that later methods change. It must run before selectTab,
	 * refreshHighlight or updateEmptyState, which dereference these fields.
	 */
	private void bindViews(View view) {
		// Subscribe touch event so that widgets under the fragment can't be touched.
		view.setOnClickListener(new EmptyClickListener());
		actionBarLayout = view.findViewById(R.id.action_bar_rel_layout);

		selectBar = view.findViewById(R.id.friend_list_select_bar);
		Button rightBtn = (Button) view.findViewById(R.id.action_bar_right_button);
		rightBtn.setBackgroundResource(R.drawable.actionbar_btn_friend_selector);
		rightBtn.setOnClickListener(new InviteButtonClickListener(this));

		bindAllTabs(view);
		bindCommTabs(view);

		suggestedFriendBar = (LinearLayout) view
				.findViewById(R.id.friend_list_suggested_friend_bar);
		// The bar stays hidden until updateSuggestedBadge finds suggested rows.
		suggestedFriendBar.setVisibility(View.GONE);
		suggestedFriendBar.setOnClickListener(this);

		suggestedFriendBadge = (Button) view
				.findViewById(R.id.friend_list_suggested_friend_badge);
		suggestedFriendBadge.setOnClickListener(this);

		suggestedFriendArrow = (ImageView) view
				.findViewById(R.id.friend_list_suggested_friend_arrow);
		suggestedFriendArrow.setOnClickListener(this);

		// 友達抽出0の場合
		normalContainer = (RelativeLayout) view
				.findViewById(R.id.friend_list_normal);
		noFriendTelLayout = (LinearLayout) view
				.findViewById(R.id.no_friend_tel);
		noFriendSearchLayout = (LinearLayout) view
				.findViewById(R.id.no_friend_search);

		// The normal list is the default until updateEmptyState handles an empty result.
		normalContainer.setVisibility(View.VISIBLE);
		noFriendTelLayout.setVisibility(View.GONE);
		noFriendSearchLayout.setVisibility(View.GONE);

		Button syncContactsButton = (Button) view
				.findViewById(R.id.btn_no_friend_sync_contacts);
		syncContactsButton.setOnClickListener(this);
		Button findFriendButton = (Button) view
				.findViewById(R.id.btn_no_friend_search);
		findFriendButton.setOnClickListener(this);
	}

	/**
	 * The comm tab and the right common tab both select index 1, mirroring bindAllTabs, where both
	 * tabs select 0.
	 */
	private void bindCommTabs(View view) {
		commTab = (ToggleButton) view.findViewById(R.id.friend_list_tab_comm);
		commonTabRight = (ToggleButton) view.findViewById(R.id.common_tab_right);
		bindTabClick(commTab, 1);
		bindTabClick(commonTabRight, 1);
	}

	private void bindAllTabs(View view) {
		allTab = (ToggleButton) view.findViewById(R.id.friend_list_tab_all);
		commonTabLeft = (ToggleButton) view.findViewById(R.id.common_tab_left);
		bindTabClick(allTab, 0);
		bindTabClick(commonTabLeft, 0);
	}

	private void bindTabClick(View allTab, final int tabType) {
		allTab.setOnClickListener(new PromoteRowClickListener(this, tabType));
	}

	/**
	 * Keeps both tab pairs in step: in each pair the selected tab is checked and disabled so it
	 * cannot be tapped again, and the other is unchecked and enabled. The index is then stored and
	 * the list reloaded, through a loader when the search box is empty or a direct search
	 * otherwise. An index other than 0 or 1 changes no button but is still stored.
	 */
	void selectTab(int selectedTab) {
		if (selectedTab == 0) {
			allTab.setEnabled(false);
			commTab.setEnabled(true);
			allTab.setChecked(true);
			commTab.setChecked(false);

			// UIを全友達選択時のUIにする
			commonTabLeft.setEnabled(false);
			commonTabRight.setEnabled(true);
			commonTabLeft.setChecked(true);
			commonTabRight.setChecked(false);
		} else if (selectedTab == 1) {
			allTab.setEnabled(true);
			commTab.setEnabled(false);
			allTab.setChecked(false);
			commTab.setChecked(true);

			// UIをコモンのみ選択時のUIにする
			commonTabLeft.setEnabled(true);
			commonTabRight.setEnabled(false);
			commonTabLeft.setChecked(false);
			commonTabRight.setChecked(true);
		}
		tabSettings.setIndex(selectedTab);

		String filter = searchEditText.getText().toString();
		if (CommonUtils.isEmpty(filter)) {
			restartLoader();
		} else {
			searchFriends(filter);
		}
	}

	/**
	 * initLoader reuses a loader that already exists for the id and delivers its last result again
	 * instead of re-querying, unlike the restartLoader calls in SearchTextWatcher.
	 */
	private void restartLoader() {
		if (tabSettings.getIndex() == 0) {
			// Start loader to display all friends
			getLoaderManager().initLoader(1, null, this);
		} else if (tabSettings.getIndex() == 1) {
			// Start loader to display common friends only
			getLoaderManager().initLoader(2, null, this);
		}
	}

	@Override
	public void onClick(View v) {
		Context context = getActivity().getApplicationContext();

		// Both the suggested bar and its badge open the suggested friend list; the two no-friend
		// buttons open search and contact sync settings.
		switch (v.getId()) {
		// suggested friend
		case R.id.friend_list_suggested_friend_bar:
			startActivity(new Intent(context, SuggestFriendListActivity.class));
			break;
		case R.id.friend_list_suggested_friend_badge:
			startActivity(new Intent(context, SuggestFriendListActivity.class));
			break;
		case R.id.btn_no_friend_search:
			startActivity(new Intent(context, FriendSearchActivity.class));
			break;
		case R.id.btn_no_friend_sync_contacts:
			startActivity(new Intent(context, PreferenceActivitySyncContacts.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// キーボードの非表示化
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Replaces the unset value -1 with tab 0 and keeps any other stored value.
	 */
	private void ensureDefaultTab() {
		int selectedTab = tabSettings.getIndex();
		if (selectedTab == -1) {
			// default tab to show
			tabSettings.setIndex(0);
		}
	}

}
