/*
 * Clears only the shared ImageLoader's in-memory cache on click; DebugMediaStopClickListener
 * clears the disk cache.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.feature.media.ImageLoader;

class DebugMediaPlayClickListener implements View.OnClickListener {

    final SettingViewDebug view;

    DebugMediaPlayClickListener(SettingViewDebug view) {
        this.view = view;
    }

    @Override
    public void onClick(View source) {
        ImageLoader.getInstance(view.context).clearMemoryCache();
    }

}
