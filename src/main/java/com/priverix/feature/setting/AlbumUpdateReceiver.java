package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumUpdateReceiver extends BroadcastReceiver {

    final SettingViewAlbum album;

    AlbumUpdateReceiver(SettingViewAlbum view) {
        album = view;
    }

    /**
     * Refreshes the second tag approval toggle, then clears the progress that
     * NonFriendTagCheckedListener showed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Change the UI state
        album.updateNonFriendTagToggle();
        album.nonFriendTagToggle.hideProgress();
    }

}
