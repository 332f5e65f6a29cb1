/*
 * Shows suggested friends from the user provider under two sort tabs, by common friend count or by
 * suggestion date, each backed by its own loader id, 1 or 2. The chosen tab is stored in
 * AppConfigPrefs. It decides both the loader and the RouteSource kept on AppStateHolder's page
 * stack, so the saved value must change between the pop and the push. Each load saves the
 * suggested ids and closes the screen once none remain. Rows can open a profile popup or a block
 * menu.
 */
package com.priverix.feature.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.defaults.ContentDefaults;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.profile.ProfilePopupActivity;

import java.util.Collection;
import java.util.HashSet;

public class SuggestFriendListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private AppStateHolder dbHelper = AppStateHolder.getInstance();
    private RadioGroup tabGroup;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new SuggestTabCheckedListener(this);
    private SuggestFriendListAdapter adapter;

    Activity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ソフトキーボードを常に非表示にする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.suggest_friend_list_activity);

        Resources res = getResources();
        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(res.getString(R.string.action_bar_title_suggest_friend_list));
        tabGroup = (RadioGroup) findViewById(R.id.tab_radio_group);

        // Both tab buttons are forced onto software layers from API 11 up.
        disableLayerType(findViewById(R.id.common_firend_count_tab_button));
        disableLayerType(findViewById(R.id.suggest_date_tab_button));

        ListView actualListView = (ListView) findViewById(R.id.basic_friend_list);

        adapter = new SuggestFriendListAdapter(this, null, 0);
        actualListView.setAdapter(adapter);

        // Pushes the entry for the saved tab; onResume then pops and pushes it again through
        // applySortOrder.
        dbHelper.pushPage(getSuggestProvider());

        tabGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved tab on every resume, which also starts the matching loader.
        applySortOrder(getSavedSortType());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows suggested within the last 24 hours (86,400,000 ms) get 1. The cutoff is fixed when
        // the loader is created: a loader made at time T marks rows with suggest_date > T -
        // 86400000.
        String isRecentClause = "CASE WHEN suggest_date > " + (System.currentTimeMillis() - (1000 * 60 * 60 * 24)) + " THEN 1 ELSE 0 END";

        String orderBy;
        switch (id) {
            case 1:
                // Recent suggestions always come first. Within each group, id 1 ranks by common
                // friend count and id 2 by suggestion date, with user_id DESC as the last
                // tiebreak.
                orderBy = isRecentClause + " DESC, common_friend_count DESC, suggest_date DESC, user_id DESC";
                break;
            case 2:
                orderBy = isRecentClause + " DESC, suggest_date DESC, user_id DESC";
                break;
            default:
                // applySortOrder only ever starts ids 1 and 2.
                throw new RuntimeException("assert");
        }

        // The projection is the key set of ContentDefaults.defaults plus the computed is_recent
        // column; the HashSet drops duplicates and leaves column order unspecified.
        Collection<String> projection = new HashSet<String>(ContentDefaults.defaults.keySet());
        projection.add(isRecentClause + " AS is_recent");

        return new CursorLoader(
            getApplicationContext(),
            UserContract.userUri,
            projection.toArray(new String[0]),
            "friend_type = ? ",
            new String[]{
                FriendType.SUGGEST_FRIEND.getValueString()
            },
            orderBy);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
        // Saving comes first, so the emptiness check reads the ids just stored from this cursor.
        AppConfigPrefs.saveSuggestedFriends(getApplicationContext(), newCursor);
        boolean isSuggestEmpty = CommonUtils.isEmpty(AppConfigPrefs.getSuggestedFriendIds(getApplicationContext()));
        // 一覧から0件とはこのタイミングで分かる
        if (isSuggestEmpty) {
            // finish() does not return from this method; the cursor is still swapped into the
            // adapter afterwards.
            finish();
        }
        adapter.swapCursor(newCursor);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pops the entry for the currently saved tab, the same one last pushed.
        dbHelper.popPage(getSuggestProvider());
    }


    void applySortOrder(SuggestSortType sortOrder) {
        // check fires the group's change listener when the checked button changes.
        tabGroup.check(sortOrder.getTabButtonId());


        // The pop uses the old saved tab before it is overwritten, and the push uses the new one;
        // swapping these steps would pop an entry that was never pushed.
        dbHelper.popPage(getSuggestProvider());
        AppConfigPrefs.setLatestSuggestTabSelection(self, sortOrder.getValue());
        dbHelper.pushPage(getSuggestProvider());
        switch (sortOrder) {
            case COMMON_FRIEND_COUNT:
                // The other loader is destroyed first so that only one loader feeds the adapter;
                // initLoader reuses an existing loader with the same id rather than recreating it.
                getSupportLoaderManager().destroyLoader(2);
                getSupportLoaderManager().initLoader(1, null, this);
                break;
            case SUGGEST_DATE:
                getSupportLoaderManager().destroyLoader(1);
                getSupportLoaderManager().initLoader(2, null, this);
                break;
            default:
                throw new RuntimeException("assert");
        }
    }

    private SuggestSortType getSavedSortType() {
        return SuggestSortType.fromValue(AppConfigPrefs.getLatestSuggestTabSelection(self));
    }

    /**
     * Maps the saved tab to its route source; an unrecognized tab value throws.
     */
    private RouteSource getSuggestProvider() {
        RouteSource provider;
        switch (getSavedSortType()) {
            case COMMON_FRIEND_COUNT:
                provider = RouteSource.RECOMMEND_COMMON_LIST;
                break;
            case SUGGEST_DATE:
                provider = RouteSource.RECOMMEND_NEW_LIST;
                break;
            default:
                throw new RuntimeException("assert");
        }
        return provider;
    }

    /**
     * プロフィパネルを開く
     *
     * @param userId ユーザID
     */
    public void openProfile(String userId) {
        // 退会済みユーザ
        if (CommonUtils.toastIfWithdrawnById(userId)) {
            return;
        }

        Intent intent = new Intent(self, ProfilePopupActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    /**
     * 除外メニューを表示
     *
     * @param userId  ユーザID
     * @param firstLastName ユーザ名
     */
    public void showBlockMenu(String userId, String firstLastName) {
        // The last addItem argument is 0 for block and 1 for cancel; SuggestRemoveConfirmListener
        // receives the chosen value with the user's id and name.
        ContextMenuDialog dialog = new ContextMenuDialog(self, 1);

        // ブロック
        dialog.addItem(getResources(), getResources().getString(R.string.block), R.drawable.icon_context_block, 0);

        // キャンセル
        dialog.addItem(getResources(), getResources().getString(R.string.cancel), R.drawable.icon_context_cancel, 1);

        dialog.setOnIndexSelectedListener(new SuggestRemoveConfirmListener(this, firstLastName, userId));

        dialog.create(firstLastName).show();
    }

    private void disableLayerType(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer turns off hardware rendering for that view; setLayerType exists
            // only from HONEYCOMB on, hence the version check.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
