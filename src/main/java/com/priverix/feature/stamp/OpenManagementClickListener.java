/*
 * Opens the stamp management screen from the shop. It passes the shop's current stamp list under
 * "stampData" and the string "true" under "fromShopShop".
 */
package com.priverix.feature.stamp;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenManagementClickListener implements View.OnClickListener {
    final StampShopActivity activity;

    OpenManagementClickListener(StampShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, StampManagementActivity.class);
        // The cast requires stampList to be an ArrayList; otherwise it throws ClassCastException.
        intent.putExtra("stampData", (ArrayList) this.activity.stampList);
        intent.putExtra("fromShopShop", "true");
        this.activity.startActivity(intent);
    }
}
