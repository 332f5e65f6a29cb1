/*
 * Click handler for a single-column shop row: it starts the stamp download screen with
 * CategoryParams, which carries the row item's category_id.
 */
package com.priverix.feature.stamp;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;

import java.util.Map;

class StampDownloadClickListener implements View.OnClickListener {
    final StampShopAdapter adapter;
    final Map item;

    StampDownloadClickListener(StampShopAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivity(StampDownloadActivity.class, (Map) new CategoryParams(this));
    }
}
