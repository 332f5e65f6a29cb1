/*
 * Opens a fixed rules page in the app's web view when clicked, using the context held by the about
 * view.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.common.util.Navigator;

class AboutRulesClickListener implements View.OnClickListener {

    final SettingViewAbout view;

    AboutRulesClickListener(SettingViewAbout view) {
        this.view = view;
    }

    @Override
    public void onClick(View source) {
        String url = "https://ssl.service.example/rules";
        Navigator.openInWebView(view.context, url);
    }

}
