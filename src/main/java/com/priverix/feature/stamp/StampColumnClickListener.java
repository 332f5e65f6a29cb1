/*
 * Click handler for one column of a two-column shop row: it starts the stamp download screen with
 * StampColumnParams, which carries that column item's category_id.
 */
package com.priverix.feature.stamp;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;

import java.util.Map;

class StampColumnClickListener implements View.OnClickListener {
    final StampShopAdapter adapter;
    final Map item;

    StampColumnClickListener(StampShopAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivity(StampDownloadActivity.class, (Map) new StampColumnParams(this));
    }
}
