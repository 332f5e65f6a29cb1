/*
 * Opens the invite-by-email page in the app's WebViewActivity, passing the page address as the
 * "url" extra.
 */
package com.priverix.feature.setting;

import android.content.Intent;
import android.view.View;

import com.priverix.common.ui.widget.WebViewActivity;

class InviteEmailClickListener implements View.OnClickListener
{
    final SettingViewDebug settingView;

    InviteEmailClickListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        settingView.activity.startActivity(new Intent(settingView.activity, WebViewActivity.class)
                .putExtra("url", "https://ssl.service.example/_invite_email"));
    }
}
