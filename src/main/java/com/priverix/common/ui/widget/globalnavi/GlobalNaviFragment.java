/*
 * Runs the slide-out navigation panel: a list whose header holds the profile row and menu entries
 * and whose body is the feed, plus a name-search overlay above it. The feed is loaded by a
 * CursorLoader into GlobalNaviFeedAdapter. onCreateView builds the header and wires the views, and
 * onActivityCreated attaches the header and adapter and starts loader 0. onResume refreshes the
 * badges, the profile row and the feed, and registers event-bus listeners that onPause removes.
 * GlobalNaviPager calls onMenuOpened, showSearch, hideSearch and hideSearchResults as it slides,
 * and the helper listener classes call back into this fragment through its package-private
 * members.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.EmptyClickListener;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.FeedUris;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.UserInfoCache;
import com.priverix.feature.feed.FeedSyncManager;
import com.priverix.feature.media.FriendSearcher;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.stamp.StampManager;
import com.priverix.system.api.EventBus;
import com.priverix.system.api.EventBusListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * グローバルナビゲーションのルートフラグメント。
 *
 */
public class GlobalNaviFragment extends android.support.v4.app.ListFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

    /**
     * Application context, set in onCreateView and used by later queries, searches and drawable
     * creation; it stays null until onCreateView runs.
     */
    Context appContext;

    private NaviHeaderView headerView;
    private View profileView;
    private RelativeLayout editLayer;

    private TextView searchEditText;

    private ViewGroup searchLayout;

    ListView searchListView;
    android.support.v4.widget.CursorAdapter searchAdapter;

    private GlobalNaviFeedAdapter feedAdapter;

    /**
     * Records page entries and exits: pushPage when the menu opens or search is shown, popPage
     * when search is hidden.
     */
    AppStateHolder eventLogger = AppStateHolder.getInstance();

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last query sent by searchUsers. It is null before the first search, so the first query
     * always runs.
     */
    private String lastQuery = null;
    private FriendSearcher searchTask = new FriendSearcher();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.global_navi_fragment, container, false);

    	// The application context is kept instead of the activity, so the loaders and lookups
    	// holding it do not hold the activity.
    	this.appContext = this.getActivity().getApplicationContext();
        editLayer = (RelativeLayout) view.findViewById(R.id.edit_layer);
        searchEditText = (TextView) view.findViewById(R.id.name_search_edit);
        searchLayout = (ViewGroup) view.findViewById(R.id.in_search_layout);
        searchListView = (ListView) view.findViewById(R.id.in_search_list_view);

        searchEditText.addTextChangedListener(searchTextWatcher);
        editLayer.setOnClickListener(editLayerClickListener);

        // The header is built here but added to the list only in onActivityCreated(Bundle), so this method must
        // run first.
        headerView = new NaviHeaderView(this.getActivity());
        profileView = headerView.findViewById(R.id.profile_include);
        // Title rows only get text, while menu rows get an icon, label, arrow and click listener;
        // home, friendings and help are bound once here without a NEW badge.
        bindTitleItem(headerView.findViewById(R.id.title_setting_help_include),
                R.string.global_navi_item_setting_help);
        bindMenuItem(headerView.findViewById(R.id.home_include), R.drawable.icon_globalmenu_home,
                R.string.global_navi_item_home, homeClickListener, false);
        bindMenuItem(headerView.findViewById(R.id.friendings_include), R.drawable.icon_globalmenu_newfriend,
                R.string.global_navi_item_friendings, friendingsClickListener, false);
        bindMenuItem(headerView.findViewById(R.id.help_include), R.drawable.icon_globalmenu_help,
                R.string.global_navi_item_qa, helpClickListener, false);
        // The setting and stamp rows are bound only by these refresh methods, which choose their
        // badge state; onResume calls them again.
        refreshSettingBadge();
        refreshStampBadge();

        bindTitleItem(headerView.findViewById(R.id.title_feed_include), R.string.global_navi_item_feed);
        // Setting any click listener makes the overlay clickable, so taps on its empty area are
        // consumed instead of reaching the feed list beneath.
        searchLayout.setOnClickListener(new EmptyClickListener());

        searchListView.setFastScrollEnabled(true);
        // The list follows new rows only when its last row is
        // already visible.
        searchListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        searchListView.setOnItemClickListener(searchItemClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on headerView from onCreateView(LayoutInflater, ViewGroup, Bundle); it is still null if that
        // method has not run.
        getListView().addHeaderView(headerView);

        // The adapter starts with no cursor; rows appear once onLoadFinished swaps in the loaded
        // one.
        feedAdapter = new GlobalNaviFeedAdapter(this.getActivity(), null, 0, feedActionListener);
        this.setListAdapter(feedAdapter);

        // Loader id 0 is the same id restarted in onResume().
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshSettingBadge();
        refreshStampBadge();

        // Registered here and removed in onPause, so badge and announce events reach this fragment
        // only while it is resumed.
        EventBus.addListener("stamp_notification", stampListener);
        EventBus.addListener("announce_summary", announceListener);

        // The profile row is rebuilt every time onResume() runs, so name and picture changes show on
        // return.
        bindProfileItem(profileView);
        // Restarting discards the previous load and queries the feed again on every resume, in
        // addition to the initLoader call made at creation.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.removeListener("stamp_notification", stampListener);
        EventBus.removeListener("announce_summary", announceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindProfileItem(View view) {
        // Fetches the current user through UserInfoCache, then fills the profile image and name
        // from the thumb_url and display_name entries of the returned map.
        ImageLoader imageLoader = ImageLoader.getInstance(this.getActivity());
        UserInfoCache userInfoCache = new UserInfoCache(appContext);
        userInfoCache.fetchUsers(UserPrefs.getUserId(appContext), null);
        Map userinfo = userInfoCache.getUserInfo(UserPrefs.getUserId(appContext));

        ImageView imageView = (ImageView) view.findViewById(R.id.global_navi_item_profile_user_image);
        imageLoader.removeCache((String) userinfo.get("thumb_url"));
        imageLoader.displayRefresh((String) userinfo.get("thumb_url"),
        		R.drawable.noimage_prof, imageView);

        TextView userNameView = (TextView) view.findViewById(R.id.global_navi_item_profile_user_name);

        userNameView.setText((CharSequence) userinfo.get("display_name"));

        view.setOnClickListener(profileClickListener);
    }

    private void bindTitleItem(View view, int resourceId) {
        TextView titleView = (TextView) view.findViewById(R.id.global_navi_item_title_text);
        titleView.setText(resourceId);
    }

    private void bindMenuItem(View view, int icon, int text, View.OnClickListener onClickListener, boolean hasNewIcon) {
    	ImageView iconView = (ImageView) view.findViewById(R.id.global_navi_item_default_icon);
    	// UiHelper turns the icon resource into a rounded drawable at 100 by 100 on every bind,
    	// including each badge refresh.
    	Drawable d = UiHelper.createRoundedDrawable(icon, 100, 100, appContext);
    	iconView.setImageDrawable(d);
        TextView textView = (TextView) view.findViewById(R.id.global_navi_item_default_text);
        textView.setText(text);
        ImageView arrowIconView = (ImageView) view.findViewById(R.id.global_navi_item_default_right_arrow);
        ImageView newIconView = (ImageView) view.findViewById(R.id.global_navi_item_default_new_icon);
        // When true, the NEW mark is shown and the arrow becomes the attention arrow; when false,
        // the mark is hidden and the plain arrow is restored, so a row can be rebound either way.
        if (hasNewIcon) {
            newIconView.setVisibility(View.VISIBLE);
            arrowIconView.setImageResource(R.drawable.icon_globalmenu_arrow_attention);
        } else {
            newIconView.setVisibility(View.GONE);
            arrowIconView.setImageResource(R.drawable.icon_globalmenu_arrow);
        }
        view.setOnClickListener(onClickListener);
    }

    /**
     * 設定画面部分のNEWバッチ表示切替
     */
    final void refreshSettingBadge() {
        // Returns without doing anything before onCreateView has built the header, or when the
        // header layout has no setting row.
        if (null == headerView || null == headerView.findViewById(R.id.setting_include)) {
            return;
        }
        // Any unread count above zero shows the NEW badge; for example, a count of 3 shows it and
        // a count of 0 hides it.
        if (SettingsPrefs.getUnreadNewsCount(null) > 0) {
            bindMenuItem(headerView.findViewById(R.id.setting_include), R.drawable.icon_globalmenu_setting,
                    R.string.global_navi_item_setting, settingClickListener, true);
        } else {
            bindMenuItem(headerView.findViewById(R.id.setting_include), R.drawable.icon_globalmenu_setting,
                    R.string.global_navi_item_setting, settingClickListener, false);
        }
    }

    /**
     * スタンプショップボタン部分のNEWバッチ表示切替
     */
    final void refreshStampBadge() {
        if (null == headerView || null == headerView.findViewById(R.id.stamp_include)) {
            return;
        }
        // The badge follows StampManager.isUpdateNeeded only as it is at the moment of this call;
        // the row is not rebound until the next refresh.
        if (StampManager.isUpdateNeeded()) {
            bindMenuItem(headerView.findViewById(R.id.stamp_include), R.drawable.icon_globalmenu_stampstore,
                    R.string.global_navi_item_stamp, stampClickListener, true);
        } else {
            bindMenuItem(headerView.findViewById(R.id.stamp_include), R.drawable.icon_globalmenu_stampstore,
                    R.string.global_navi_item_stamp, stampClickListener, false);
        }
    }

    /**
     * 500ミリ秒後にメインスレッドで処理を実行
     */
    final void closeNaviDelayed() {
        // Each call queues its own task; calls within 500 ms are not merged, so the close can
        // run more than once.
        Handler handler = new Handler(Looper.getMainLooper());
        // The main-looper handler runs CloseNaviTask on the UI thread even when this method is
        // called from another thread.
        handler.postDelayed(new CloseNaviTask(this), 500);
    }

    /**
     * Every screen change from the navigation goes through here; it only starts the activity.
     */
    void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void onMenuOpened() {
        // Records the slide menu as the current page, scrolls back to the header, and hides any
        // search overlay left open; then it asks FeedSyncManager to refresh the feed data.
        this.eventLogger.pushPage(RouteSource.SLIDE_MENU);
        getListView().setSelection(0);
        searchLayout.setVisibility(View.GONE);

        FeedSyncManager.getInstance().refresh(this.appContext);
    }

    /**
     * These listener fields are initialized when the fragment is constructed, before onCreateView
     * runs, so they are non-null when the views receive them.
     */
    private FeedActionListener feedActionListener = new NaviItemListener(this);

    private View.OnClickListener profileClickListener = new ProfileClickListener(this);

    private View.OnClickListener homeClickListener = new HomeItemClickListener(this);

    private View.OnClickListener stampClickListener = new StampShopClickListener(this);

    private View.OnClickListener settingClickListener = new SettingClickListener(this);

    private View.OnClickListener helpClickListener = new HelpClickListener(this);

    private View.OnClickListener friendingsClickListener = new InviteClickListener(this);

    private View.OnClickListener editLayerClickListener = new HomeMenuClickListener(this);

    private EventBusListener stampListener = new ReloadNaviCallback(this);

    private EventBusListener announceListener = new RefreshNaviCallback(this);

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    public void hideSearchResults() {
        // Unlike hideSearch, this does not pop the search page from eventLogger;
        // GlobalNaviPager.close calls it every time and calls hideSearch only while searching.
        getListView().setSelection(0);
        searchLayout.setVisibility(View.GONE);
    }

    public void showSearch() {
        eventLogger.pushPage(RouteSource.SLIDEMENU_NAME_SEARCH);
        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)this.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the search field, which requestFocus has just made
        // the focused view.
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
    }

    public void hideSearch() {
        // Pops the page that showSearch pushed, keeping eventLogger's push and pop calls paired.
        eventLogger.popPage(RouteSource.SLIDEMENU_NAME_SEARCH);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int i, Bundle bundle) {
        // Queries the feed provider for every column (null projection), using the selection from
        // FeedUris and ordering by newest post_date first, so row 0 is the latest entry.
        return new android.support.v4.content.CursorLoader(this.appContext,
                FeedUris.feedUri,
                null,
                FeedUris.getSelection(),
                FeedUris.getSelectionArgs(),
                "post_date DESC");
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        // The loader delivers the cursor as an Object, which is cast and passed to a; there,
        // swapCursor installs it without closing the old one, since the loader owns the cursors it
        // delivers.
        a(loader, (Cursor) data);
    }

    public void a(android.support.v4.content.Loader cursorLoader, Cursor cursor) {
        feedAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Dropping the cursor before the loader closes it keeps the adapter from reading a closed
        // cursor.
        feedAdapter.swapCursor(null);
    }

    private AdapterView.OnItemClickListener searchItemClickListener = new SearchItemClickListener(this);

    // 検索文字列の変更を受けた他クラスから検索を実行するための入口
    static void access$800(GlobalNaviFragment fragment, String query) {
        // Static entry that lets other classes in this package start a search through the private
        // searchUsers.
        fragment.searchUsers(query);
    }

    private void searchUsers(String query) {
        // Only the previous query is compared: receiving ab twice in a row starts one search,
        // while ab, a, ab starts three.
        if (!query.equals(lastQuery)) {
            lastQuery = query;
            // Each search gets the application context, an empty list and false, along with two
            // callbacks that each hold this fragment.
            searchTask.search(this.getActivity().getApplicationContext(),
            		query, new ArrayList(), false,
            		new CursorLoadCallback(this), new CursorMergeCallback(this));
        }
    }
}
