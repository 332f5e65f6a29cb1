/*
 * On any broadcast it receives, re-reads the album view's tag approval toggle state and then hides
 * that toggle's progress, which AlbumCheckedListener showed.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumRefreshReceiver extends BroadcastReceiver {

    final SettingViewAlbum album;

    AlbumRefreshReceiver(SettingViewAlbum view) {
        album = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Change the UI state
        album.updateTagApprovalToggle();
        album.tagApprovalToggle.hideProgress();
    }

}
