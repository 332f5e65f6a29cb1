package com.priverix.feature.media;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Caches a row's child views; the adapter stores it as the row view's tag and reads it back during
 * binding and row clicks.
 */
class FriendSelectViewHolder {

    RelativeLayout layout;
    ToggleButton checkBox;
    ImageView thumbnail;
    TextView nameView;
    ImageView statusIcon;

}
