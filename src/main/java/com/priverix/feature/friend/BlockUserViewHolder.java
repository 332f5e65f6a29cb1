/*
 * Caches the row widgets that BlockUserListAdapter looks up once per inflated row.
 */
package com.priverix.feature.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class BlockUserViewHolder {
    ImageView avatar;

    TextView nameText;

    Button actionButton;
}
