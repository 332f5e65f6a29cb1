/*
 * Holds the child views of one friend_select_list_item row; newView fills it and bindView reads
 * it.
 */
package com.priverix.common.ui.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

class ViewHolder {
    ImageView thumbImage;
    TextView nameText;
    ToggleButton checkBox;
    ImageView userStIcon;
    RelativeLayout layout;
}
