/*
 * Caches the left and right column views of a two-column shop row. StampShopAdapter stores it as
 * the row tag and uses its type to tell double rows from single rows.
 */
package com.priverix.feature.stamp;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TwoColumnViewHolder {
    RelativeLayout leftColumn;
    ImageView leftImage;
    TextView leftName;
    TextView leftExpireDate;
    ImageView leftNewIcon;
    TextView leftRibbon;
    RelativeLayout rightColumn;
    ImageView rightImage;
    TextView rightName;
    TextView rightExpireDate;
    ImageView rightNewIcon;
    TextView rightRibbon;

    TwoColumnViewHolder() {
    }
}
