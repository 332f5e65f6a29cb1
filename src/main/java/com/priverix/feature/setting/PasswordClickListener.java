/*
 * On click, asks the account view's SettingActivity to show the password settings layout.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.R;

class PasswordClickListener implements View.OnClickListener {

    final SettingViewAccount view;

    PasswordClickListener(SettingViewAccount view) {
        this.view = view;
    }

    @Override
    public void onClick(View source) {
        view.activity.showView(R.layout.setting_password_view);
    }

}
