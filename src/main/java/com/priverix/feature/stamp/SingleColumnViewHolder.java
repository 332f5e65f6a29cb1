/*
 * Caches the views of a one-column shop row. StampShopAdapter.createSingleHolder stores it as the
 * row's tag, so rebinding skips findViewById.
 */
package com.priverix.feature.stamp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SingleColumnViewHolder {
    LinearLayout column;
    ImageView image;
    TextView name;
    TextView expireDate;
    ImageView newIcon;
    TextView ribbon;

    SingleColumnViewHolder() {
    }
}
