package com.priverix.feature.home;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.globalnavi.GlobalNaviFragment;
import com.priverix.common.ui.widget.globalnavi.GlobalNaviPager;
import com.priverix.common.ui.widget.globalnavi.NaviUpdateListener;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.friend.FriendListFragment;
import com.priverix.feature.talk.TalkListFragment;
import com.priverix.feature.voice_talk.VoiceTalkHistoryFragment;

/**
 * Home screen: the friend list, the talk list and the call history as tabs, with the global
 * navigation behind them in a GlobalNaviPager. The "tab" extra "tab_talk" opens the talk tab,
 * "tab_call" the call history; anything else opens the friend tab. The friend tab's label carries the friend count, kept by loader 0.
 */
public class HomeActivity extends BaseActivity implements NaviUpdateListener,
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    public static final String TAB_FRIEND = "tab_friend";
    public static final String TAB_TALK = "tab_talk";
    public static final String TAB_CALL = "tab_call";

    /** Read by the navigation's listeners (HomeMenuClickListener). */
    public GlobalNaviPager naviPager;

    private Button friendTab;
    private Button talkTab;
    private Button callTab;
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        naviPager = (GlobalNaviPager) findViewById(R.id.home_navi_pager);
        GlobalNaviFragment naviFragment = new GlobalNaviFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_navi_behind, naviFragment).commit();
        naviPager.setGlobalNaviFragment(naviFragment);

        friendTab = (Button) findViewById(R.id.home_tab_friend);
        talkTab = (Button) findViewById(R.id.home_tab_talk);
        callTab = (Button) findViewById(R.id.home_tab_call);
        friendTab.setOnClickListener(this);
        talkTab.setOnClickListener(this);
        callTab.setOnClickListener(this);

        selectTab(getIntent().getStringExtra("tab"));
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("tab")) {
            selectTab(intent.getStringExtra("tab"));
        }
    }

    /**
     * Puts the tab's fragment into the content container. Selecting the shown tab again does
     * nothing.
     */
    public void selectTab(String tab) {
        String next = TAB_TALK.equals(tab) || TAB_CALL.equals(tab) ? tab : TAB_FRIEND;
        if (next.equals(currentTab)) {
            return;
        }
        currentTab = next;
        Fragment fragment = TAB_TALK.equals(next) ? new TalkListFragment()
                : TAB_CALL.equals(next) ? new VoiceTalkHistoryFragment() : new FriendListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_tab_content, fragment, next).commit();
        friendTab.setSelected(TAB_FRIEND.equals(next));
        talkTab.setSelected(TAB_TALK.equals(next));
        callTab.setSelected(TAB_CALL.equals(next));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_tab_friend:
            selectTab(TAB_FRIEND);
            break;
        case R.id.home_tab_talk:
            selectTab(TAB_TALK);
            break;
        case R.id.home_tab_call:
            selectTab(TAB_CALL);
            break;
        default:
            break;
        }
    }

    /**
     * The action bar's left button: opens the navigation, or closes it when it is open.
     */
    @Override
    public void refresh() {
        if (naviPager.isOpened()) {
            naviPager.close();
        } else {
            naviPager.open();
        }
    }

    /**
     * A tap on the navigation's search field slides the navigation to its search position.
     */
    public void showNaviPager() {
        naviPager.openSearch();
    }

    /**
     * Run shortly after a navigation item opened its screen (CloseNaviTask): slides the
     * navigation away, so home shows again on return.
     */
    public void closeNaviPager() {
        naviPager.close();
    }

    /**
     * Called by FriendListFragment whenever it reloads, so the count on the tab follows.
     */
    public void restartFriendCountLoader() {
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onBackPressed() {
        if (naviPager.isSearching()) {
            naviPager.closeSearch();
        } else if (naviPager.isOpened()) {
            naviPager.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, UserContract.userUri, new String[] { "_id" },
                "friend_type = ? AND is_withdraw = 0",
                new String[] { FriendType.FRIEND.getValueString() }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        friendTab.setText(getString(R.string.home_tab_friend_count, data.getCount()));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        friendTab.setText(R.string.home_tab_friend);
    }
}
