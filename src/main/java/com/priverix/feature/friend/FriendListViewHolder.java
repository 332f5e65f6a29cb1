/*
 * Caches one friend-list row's child views, looked up once in FriendListAdapter.newView and
 * updated on each bindView.
 */
package com.priverix.feature.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendListViewHolder {
    LinearLayout headerLayout;
    TextView headerText;

    ImageView avatar;

    TextView nameText;

    View telephoneMark;
    View emailMark;
    View facebookInfo;
    View telephoneInfo;
    View facebookFriend;
    View telephoneFriend;
}
