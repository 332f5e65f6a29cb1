/*
 * Holds one suggestion row's views with the userId and userName bound to it;
 * OpenFriendProfileListener reads userId from here only at click time.
 */
package com.priverix.feature.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FriendRowHolder {
    View rootView;

    View countView;

    View headerView;

    ImageView avatarView;

    TextView nameView;

    View hostView;
    View markView;

    View subtitleView;
    View telephoneFriendView;
    View facebookFriendView;
    TextView routeView;

    View facebookInfoView;
    TextView telephoneInfoView;

    Button actionButton;

    String userId;
    String userName;
}
