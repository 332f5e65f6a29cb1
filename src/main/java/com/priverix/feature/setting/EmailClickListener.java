/*
 * On click, asks the account view's SettingActivity to show the email settings layout.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.R;

class EmailClickListener implements View.OnClickListener {

    final SettingViewAccount view;

    EmailClickListener(SettingViewAccount view) {
        this.view = view;
    }

    @Override
    public void onClick(View source) {
        view.activity.showView(R.layout.setting_email_view);
    }

}
