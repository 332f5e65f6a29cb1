/*
 * Clears only the shared ImageLoader's disk cache on click, leaving the in-memory cache that
 * DebugMediaPlayClickListener clears.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.feature.media.ImageLoader;

class DebugMediaStopClickListener implements View.OnClickListener {

    final SettingViewDebug view;

    DebugMediaStopClickListener(SettingViewDebug view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.getInstance(view.context).clearDiskCache();
    }

}
