/*
 * Opens StampShopActivity through ActivityLauncher.startActivityForResult with no extras and
 * request code 1, with the management activity as the caller.
 */
package com.priverix.feature.stamp;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;

class ShopClickListener implements View.OnClickListener
{
    final StampManagementActivity activity;
    
    ShopClickListener(final StampManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        ActivityLauncher.startActivityForResult(StampShopActivity.class, null, this.activity, 1);
    }
}
