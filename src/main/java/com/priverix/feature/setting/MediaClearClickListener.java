/*
 * Clicking clears everything held by the ImageLoader instance for this context.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.feature.media.ImageLoader;

class MediaClearClickListener implements View.OnClickListener
{
    final SettingViewDebug settingView;

    MediaClearClickListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        ImageLoader.getInstance(settingView.context).clearAll();
    }
}
