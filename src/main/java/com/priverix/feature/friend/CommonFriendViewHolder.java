/*
 * Holds the avatar and name views that CommonFriendListAdapter caches per row.
 */
package com.priverix.feature.friend;

import android.widget.ImageView;
import android.widget.TextView;

class CommonFriendViewHolder {
    ImageView avatar;

    TextView nameText;
}
