package com.priverix.feature.from_share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.globalnavi.NaviUpdateListener;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.feature.friend.FriendListFragment;
import com.priverix.feature.talk.TalkListFragment;

/**
 * Chooses where content shared from another app goes (FromOtherAppActivity stores it in
 * AppStateHolder as share_content or share_image_path). It holds the talk list and the friend list
 * as two tabs; both fragments check for this activity and switch to their selection mode, and a tap
 * on a row opens the talk with the shared content and finishes this screen.
 */
public class SelectShareActivity extends BaseActivity implements NaviUpdateListener,
        View.OnClickListener {

    private Button talkTab;
    private Button friendTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_share_activity);

        talkTab = (Button) findViewById(R.id.select_share_tab_talk);
        friendTab = (Button) findViewById(R.id.select_share_tab_friend);
        talkTab.setOnClickListener(this);
        friendTab.setOnClickListener(this);

        showTab(true);
    }

    private void showTab(boolean talk) {
        Fragment fragment = talk ? new TalkListFragment() : new FriendListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.select_share_content, fragment).commit();
        talkTab.setSelected(talk);
        friendTab.setSelected(!talk);
        talkTab.setEnabled(!talk);
        friendTab.setEnabled(talk);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId() == R.id.select_share_tab_talk);
    }

    /**
     * The lists hide their action bar here, so there is no navigation to open.
     */
    @Override
    public void refresh() {
    }

    /**
     * Leaving without choosing drops the shared content, so it is not applied to a later talk.
     */
    @Override
    public void onBackPressed() {
        AppStateHolder.getInstance().putString("share_content", "");
        AppStateHolder.getInstance().putString("share_image_path", "");
        super.onBackPressed();
    }
}
