/*
 * Lists blocked users from the user content provider, sorted by kana name, and switches between
 * the list and an empty placeholder depending on the row count. A CursorLoader started in onCreate
 * feeds the adapter, and taps go to BlockedUserItemClickListener. The screen pushes BLOCKLIST onto
 * AppStateHolder's page stack when created and pops it when back is pressed.
 */
package com.priverix.feature.friend;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.UserContract;

public class BlockedUserListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Selects blocked users who have not withdrawn; the single placeholder is filled with the
     * BLOCK friend type value.
     */
    private static final String WHERE_1 = "friend_type IN (?)  AND is_withdraw = 0";

    private ListView listView;
    private RelativeLayout emptyView;

    private AppStateHolder blockedUserStore = AppStateHolder.getInstance();
    private BlockUserListAdapter listAdapter;
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // Pushed when the screen is created; the matching pop happens only in onBackPressed.
        blockedUserStore.pushPage(RouteSource.BLOCKLIST);
        setContentView(R.layout.friend_list_activity_base);
        Resources res = getResources();
        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(res.getString(R.string.action_bar_title_block_user_list));
        listView = (ListView) findViewById(R.id.basic_friend_list);
        emptyView = (RelativeLayout) findViewById(R.id.block_list_none);
        // The list starts hidden until the first load decides which view to show.
        listView.setVisibility(View.GONE);
        // Created with no cursor; rows arrive through swapCursor in onLoadFinished.
        listAdapter = new BlockUserListAdapter(this, null, 0);
        listView.setAdapter(listAdapter);
        // Loader id 0 is the only loader this screen uses.
        getSupportLoaderManager().initLoader(0, null, this);
        listView.setOnItemClickListener(new BlockedUserItemClickListener(this));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Results are ordered by family-name kana, then first-name kana, using locale-aware
        // collation.
        return new CursorLoader(
                getApplicationContext(),
                UserContract.userUri,
                null,
                WHERE_1,
                new String[]{
                        FriendType.BLOCK.getValueString()
                },
                "family_kana COLLATE LOCALIZED ASC, first_kana COLLATE LOCALIZED ASC"
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Visibility is set before the swap, so an empty result shows the placeholder instead of a
        // blank list.
        updateEmptyView(cursor);

        listAdapter.swapCursor(cursor);
    }

    /**
     * 一覧の空表示／非表示の切替
     */
    private void updateEmptyView(Cursor c) {
        if (c.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Drops the adapter's cursor when the loader resets, so the adapter no longer reads from
        // it.
        listAdapter.swapCursor(null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Popped after super; this is the only place the BLOCKLIST entry is popped.
        blockedUserStore.popPage(RouteSource.BLOCKLIST);
    }
}
