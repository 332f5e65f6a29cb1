/*
 * On click, asks the account view's SettingActivity to show the Facebook settings layout.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.R;

class FacebookClickListener implements View.OnClickListener {

    final SettingViewAccount view;

    FacebookClickListener(SettingViewAccount view) {
        this.view = view;
    }

    @Override
    public void onClick(View source) {
        view.activity.showView(R.layout.setting_facebook_view);
    }

}
