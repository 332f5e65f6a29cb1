/*
 * Lists friends who have phone numbers so they can be invited by SMS. A CursorLoader with id 0
 * selects rows of friend_type FRIEND with user_st other than 2 and non-empty tels, and the result
 * is swapped into a FriendListAdapter. SearchTextWatcher and ContactItemClickListener handle
 * search text and item clicks. onCreateDialog builds a confirmation dialog whose OK button goes to
 * SmsSendClickListener.
 */
package com.priverix.feature.invite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.friend.FriendListAdapter;

public class InviteSmsActivity extends BaseActivity implements
		android.support.v4.app.LoaderManager.LoaderCallbacks,
		View.OnClickListener {
	FriendListAdapter friendAdapter;
	private EditText searchEdit;
	String searchQuery = "";
	String pendingQuery;
	/**
	 * Set when a cursor arrives and cleared by onClick, so a click only acts once per load.
	 */
	boolean dataLoaded;

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// キーボードを表示しないようにする
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウトをセット
		setContentView(R.layout.invite_sms_activity);

		// タイトルをセット
		TextView titleTextView = (TextView) findViewById(R.id.action_bar_title);
		titleTextView.setText(getString(R.string.action_bar_title_invite_sms));

		// アダプター作成
		friendAdapter = new FriendListAdapter(this, null, 0);
		// The adapter starts without a cursor; the loader supplies one through onCursorLoaded.
		friendAdapter.setHeaderEnabled(false);
		ListView friendListView = (ListView) findViewById(R.id.invite_sms_friend_list);
		friendListView.setAdapter(friendAdapter);

		// 友だち検索用のEditTextの取得と監視プログラムの登録
		searchEdit = (EditText) findViewById(R.id.invite_sms_find_friend_edit_text);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		// リストをクリックした時の動作
		friendListView.setOnItemClickListener(new ContactItemClickListener(this));

		// データ読み込み(友だちのみ)
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/**
	 * ダイアログを作成
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.friend_invite_sms_invite_dialog));
		builder.setPositiveButton(getString(R.string.ok), new SmsSendClickListener(this));
		AlertDialog alert = builder.create();
		alert.setOnDismissListener(null);

		return alert;
	}

	/**
	 * 「招待」ボタンを押したときの処理。
	 */
	@Override
	public void onClick(View v) {
		if (dataLoaded) {

			dataLoaded = false;
		}
	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		//条件作成
    	long thereshold = AppConfigPrefs.getNewFriendThreshold(getApplicationContext());

		// The sort key is 0 for friends whose friend_date is after the stored threshold and 1
		// otherwise, so newer friends come first. For example, with threshold 1000 a friend_date
		// of 1500 sorts ahead of 900. The usual contact order follows.
		String selection = "friend_type = ? and "
				+ "user_st <> ? "
				+ "and tels != ''";

		//再取得
		android.support.v4.content.Loader loader = new android.support.v4.content.CursorLoader(
				this, // Context
				UserContract.userUri, null, // 列のnullは、すべての列を意味
				selection, new String[] {
					FriendType.FRIEND.getValueString(),
					"2" }, //　引数
				"case when friend_date > " + thereshold + " then 0 else 1 end ,"
					+ ContactStore.buildSortOrder());
		return loader;
	}


	public void onCursorLoaded(android.support.v4.content.Loader loader, Cursor cursor) {
		// Each finished load replaces the list contents and marks data as loaded for onClick.
		friendAdapter.swapCursor(cursor);
		dataLoaded = true;
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// On reset the adapter drops its cursor, so the list no longer refers to the loader's
		// data.
		friendAdapter.swapCursor(null);
	}
}
