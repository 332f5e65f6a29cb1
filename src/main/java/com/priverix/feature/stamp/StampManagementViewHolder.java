package com.priverix.feature.stamp;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a management row's views. StampManagementAdapter stores it as the row tag, so recycled
 * rows skip findViewById.
 */
class StampManagementViewHolder {
    Button deleteButton;
    ImageView itemImage;
    TextView nameText;
    ImageView arrowIcon;
    ImageView grabberIcon;

    StampManagementViewHolder() {
    }
}
