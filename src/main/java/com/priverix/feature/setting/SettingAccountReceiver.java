/*
 * On receiving a broadcast, calls the activity's popView and then handleMenuClick with the account
 * email item id, in that order.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priverix.R;

class SettingAccountReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    SettingAccountReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.popView();
        activity.handleMenuClick(R.id.setting_account_email);
    }

}
