/*
 * Searches friends by name as the user types. FriendSearchTextWatcher watches the edit field, and
 * FriendSearchResponseHandler switches among the first-use prompt, the no-results panel and the
 * result list. Both helpers receive the same four views, and results, query and lastQuery are
 * package fields open to them. Selecting a result can open a block or cancel menu handled by
 * BlockConfirmListener. The screen pushes NAME_SEARCH onto the page stack when created and pops it
 * when back is pressed.
 */
package com.priverix.feature.friend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.RouteSource;
import com.priverix.feature.media.ImageLoader;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.Map;

public class FriendSearchActivity extends BaseActivity {
    ApiClient friendService;
    BaseAdapter adapter;
    ImageLoader imageLoader;

    String lastQuery = null;
    Context context;
    Activity activity;

    ArrayList results = new ArrayList();

    String query = "";

    private AppStateHolder dbHelper = AppStateHolder.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, is passed to the ApiClient and ImageLoader
        // singletons.
        context = getApplicationContext();
        activity = this;
        dbHelper.pushPage(RouteSource.NAME_SEARCH);
        friendService = ApiClient.getInstance(context);
        imageLoader = ImageLoader.getInstance(context);
        setContentView(R.layout.friend_search);

        ListView actualListView = (ListView) findViewById(R.id.friend_search_list);
        LinearLayout noSearch = (LinearLayout) findViewById(R.id.no_firend_search_first);
        RelativeLayout noResults = (RelativeLayout) findViewById(R.id.no_firend_search_result);
        TextView headerText = (TextView) findViewById(R.id.friend_list_item_header);
        // At first only the prompt shows; the list and no-results panel are INVISIBLE, keeping
        // their space, while the header is GONE.
        noSearch.setVisibility(View.VISIBLE);
        noResults.setVisibility(View.INVISIBLE);
        actualListView.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.GONE);

        actualListView.setFastScrollEnabled(true);
        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getString(R.string.action_bar_title_friend_serach));
        // With TRANSCRIPT_MODE_NORMAL, the list scrolls to new rows only if the last row was
        // already visible.
        actualListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        adapter = new FriendSearchAdapter(this);
        actualListView.setAdapter(adapter);
        FriendSearchResultClickListener listener = new FriendSearchResultClickListener(this);

        actualListView.setOnItemClickListener(listener);

        // Built before the text watcher because the watcher is given it.
        FriendSearchResponseHandler responseHandler = new FriendSearchResponseHandler(this,
                noSearch, noResults, actualListView, headerText);

        EditText editText = (EditText) findViewById(R.id.edit);
        // Single-line mode keeps Enter from adding a newline to the query.
        editText.setSingleLine();
        editText.addTextChangedListener(new FriendSearchTextWatcher(this, noSearch,
                noResults, actualListView, headerText, responseHandler));

        // Registers the result list for long-press context menus.
        registerForContextMenu(actualListView);
    }

    /**
     * コンテキストメニューの表示
     *
     * @param friend 現在のfriendデータ
     */
    void showContextMenu(Map friend) {
        // The display name with fallback becomes the dialog title.
        String friendName = CommonUtils.getDisplayNameWithFallback(friend);
        // The last addItem argument is 0 for block and 1 for cancel; BlockConfirmListener receives
        // the chosen value together with the friend map.
        ContextMenuDialog dialog = new ContextMenuDialog(this, 1);


        // ブロック
        dialog.addItem(getResources(), getResources().getString(R.string.block), R.drawable.icon_context_block, 0);

        // キャンセル
        dialog.addItem(getResources(), getResources().getString(R.string.cancel), R.drawable.icon_context_cancel, 1);

        dialog.setOnIndexSelectedListener(new BlockConfirmListener(this, friend));

        dialog.create(friendName).show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Popped after super, matching the push in onCreate.
        dbHelper.popPage(RouteSource.NAME_SEARCH);
    }


}
