/*
 * Screen for the friends a user has in common. It reads the user_id extra, binds header and list
 * views, wires helper listeners and starts loader 1 with CommonFriendLoaderCallbacks. Helper
 * classes constructed with this activity get package access to its views, userId, loading,
 * listAdapter and secondLoaderCallbacks.
 */
package com.priverix.feature.friend;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.feature.media.ImageLoader;

public class CommonFriendListActivity extends BaseActivity {
    CommonFriendListActivity self = this;
    String userId;
    String name;

    ImageLoader imageLoader = ImageLoader.getInstance(this);

    TextView titleView;
    ImageView friendImage;
    TextView friendName;
    View addFriendButton;
    TextView segmentText;
    private ListView listView;

    boolean loading = false;
    android.support.v4.widget.CursorAdapter listAdapter;
    private View.OnClickListener addFriendClickListener = new CommonFriendAddListener(this);
    private LoaderManager.LoaderCallbacks loaderCallbacks = new CommonFriendLoaderCallbacks(this);
    LoaderManager.LoaderCallbacks secondLoaderCallbacks = new CommonFriendListLoaderCallbacks(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_friend_list_activity);
        // userId is null when the extra is missing; it is set before the loader starts, so the
        // callbacks can read it.
        userId = getIntent().getStringExtra("user_id");
        titleView = (TextView) findViewById(R.id.action_bar_title);
        friendImage = (ImageView) findViewById(R.id.friend_image);
        friendName = (TextView) findViewById(R.id.friend_name);
        addFriendButton = findViewById(R.id.add_friend);
        segmentText = (TextView) findViewById(R.id.segment_text_view);
        listView = (ListView) findViewById(R.id.list);

        addFriendButton.setOnClickListener(addFriendClickListener);
        listView.setOnItemClickListener(new CommonFriendItemClickListener(this));
        // The adapter starts with no cursor, so the list stays empty until a cursor is swapped in.
        listAdapter = new CommonFriendListAdapter(self, null, 0, imageLoader);
        listView.setAdapter(listAdapter);
        // Only loader id 1 is started here; secondLoaderCallbacks is not passed to any loader in
        // this class.
        getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
    }
}
