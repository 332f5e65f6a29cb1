/*
 * Shows a list of friends for the voice talk feature. It loads them from the user contract through
 * a CursorLoader, filtered on friend type, user status and withdrawal, in the contact store's sort
 * order. The adapter starts without a cursor and receives one when the loader finishes. A text
 * watcher on the search field and a click listener on the list are attached in onCreate.
 */
package com.priverix.feature.voice_talk;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.friend.FriendListAdapter;

public class VoiceTalkFriendSelectActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks {

    FriendListAdapter friendAdapter;
	VoiceTalkFriendSelectActivity self;
    Context context;
    String searchText = "";
	private EditText searchEdit;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has a
        // search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.voice_talk_friend_select_activity);
		self = this;
        context = getApplicationContext();

        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        String title = getString(R.string.action_bar_title_voice_talk_friend_list);
        actionBarTitle.setText(title);
        searchEdit = (EditText) findViewById(R.id.voice_talk_find_friend_edit_text);
        searchEdit.addTextChangedListener(new FriendSearchTextWatcher(this));
        // Created with a null cursor; rows arrive only when the loader delivers one to setCursor.
        friendAdapter = new FriendListAdapter(this, null, 0);
        friendAdapter.setHeaderEnabled(false);
        ListView listView = (ListView) findViewById(R.id.voice_talk_listview);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setAdapter(friendAdapter);
        // Uses loader id 0 with no arguments; onCreateLoader ignores both.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // Built with the application context kept in onCreate. The selection is a fixed string
        // with no arguments.
        return new CursorLoader(
                context,
                UserContract.userUri,
                null,
                "friend_type = 2  AND user_st = 2 AND is_withdraw = 0",
                null, ContactStore.buildSortOrder());
    }

    public void setCursor(Loader loader, Cursor data) {
        friendAdapter.swapCursor(data);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        setCursor(loader, (Cursor) obj);
    }

    @Override
    public void onLoaderReset(Loader loader) {
		// Drops the old cursor when the loader resets so the adapter stops reading it.
		friendAdapter.swapCursor(null);
    }
}
