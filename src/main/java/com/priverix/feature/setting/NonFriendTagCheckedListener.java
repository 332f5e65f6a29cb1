/*
 * Shows progress on the album view's non-friend tag toggle and sends the checked state, not
 * inverted, as the disable-not-friend-tag setting. AlbumUpdateReceiver later hides that progress.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class NonFriendTagCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingViewAlbum album;
    final Context context;

    NonFriendTagCheckedListener(SettingViewAlbum view, Context ctx) {
        album = view;
        context = ctx;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        album.nonFriendTagToggle.showProgress();
        SettingsRequests.setDisableNotFriendTag(context, enabled);
    }

}
