/*
 * Lets the user pick friends who have an email address and sends them an invite mail. onCreate
 * queries UserContract for rows with friend_type 2, user_st other than 2 and non-empty emails, and
 * feeds the cursor to a FriendSelectAdapter. The adapter reports selection changes through
 * onSelectionChanged, which enables or disables the invite button. A button press sends mail when
 * inviteEnabled is true and otherwise shows a caution dialog.
 */
package com.priverix.feature.invite;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.FriendSelectAdapter;
import com.priverix.common.ui.widget.SelectionListener;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.clientlog.InviteLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteMailActivity extends BaseActivity implements View.OnClickListener, SelectionListener {
	FriendSelectAdapter friendListAdapter;
	Cursor friendCursor;
	/**
	 * Closed in onDestroy if set; this class never assigns it, so whatever assigns it hands
	 * ownership to this activity.
	 */
	Cursor secondaryCursor;

	private Button startButton;
	private EditText searchEdit;
	/**
	 * Selects onClick's branch; it stays false unless something else in the package sets it.
	 */
	boolean inviteEnabled = false;
	String searchQuery = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// キーボードを表示しないようにする
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウトをセット
		setContentView(R.layout.friend_select_activity);

		// アクションバーのタイトルをセット
		TextView titleTextView = (TextView)findViewById(R.id.action_bar_title);
		titleTextView.setText(R.string.action_bar_title_invite_mail);

		// 友だち検索用のEditTextを取得
		searchEdit = (EditText)findViewById(R.id.friend_select_find_friend_edit_text);
		searchEdit.addTextChangedListener(new InviteMailTextWatcher(this));

		// 招待ボタンを取得、無効にする
		startButton = (Button)findViewById(R.id.friend_select_start_button);

		// Disables the button before any selection exists; this call needs startButton, so it must
		// stay after the findViewById above.
		onSelectionChanged(false);

		// テキストをセット
		startButton.setText(R.string.friend_invite_invite_button);

		// イベントリスナ登録
		startButton.setOnClickListener(this);

		// リストViewを取得 すべてのメールアドレスをもつユーザーを選択する
		ListView friendListView = (ListView)findViewById(R.id.friend_select_friend_list);

		// The query runs synchronously, and the activity owns the returned cursor until onDestroy
		// closes it.
		friendCursor = getContentResolver().query(UserContract.userUri, null,
				"friend_type = 2 AND user_st <> 2 AND emails != ''"
				, null, ContactStore.buildSortOrder());

		// アダプター作成
		friendListAdapter = new FriendSelectAdapter(this, friendCursor, 0);
		friendListAdapter.setSelectionListener(this);
		friendListAdapter.setMaxSelection(-1);
		friendListAdapter.setSelectionEnabled(false);
		friendListView.setAdapter(friendListAdapter);

		// イベントリスナを登録
		friendListView.setOnItemClickListener(new InviteMailItemClickListener(this));

	}

	/**
	 * クリックイベントを取得。
	 */
	@Override
	public void onClick(View view)
	{
		if(inviteEnabled){
			sendInviteMail();

		}else{
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.friend_invite_email_caution_text))
			.setPositiveButton(getString(R.string.ok), new InviteMailDialogClickListener(this)).show();
		}
	}

	final void sendInviteMail(){
		List<Map<String, String>> selectedFriendList = friendListAdapter.getSelectedEntries();

		List<String> toAddresses = new ArrayList<String>();
		for(Map<String,String> map:selectedFriendList){
			// ここは一律で最初のアドレス。
			String[] dataMap = map.get("emails").split(",");
			// Only the first comma-separated address is used, so an emails value of "x,y" sends to
			// "x". The map must contain a non-null "emails" value or split throws.
			toAddresses.add(dataMap[0]);
		}

		String[] toAddressList = toAddresses.toArray(new String[0]);
		InviteHelper.sendInviteMessage(this, "", toAddressList, "email");

		// event log tracking
		Context context = getApplicationContext();
		// Logs the number of addresses sent together with the "via" extra that started this
		// screen.
		InviteLogger.getInstance(context).logSendInvitations(
				"email"
				, toAddressList.length
				, getIntent().getStringExtra("via") 
				, "not_selected_multiple_list");
	}

	@Override
	protected void onDestroy() {
		// Both cursors are closed before super.onDestroy so the adapter's cursor is not left open.
		if(friendCursor != null){friendCursor.close();}
		if(secondaryCursor != null){secondaryCursor.close();}
		super.onDestroy();
	}

	@Override
	public void onSelectionChanged(boolean enabled) {
		startButton.setEnabled(enabled ? true : false);
	}
}
