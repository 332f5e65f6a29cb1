/*
 * Turns a change of the album view's tag approval toggle into a settings request, and shows the
 * toggle's progress while the request runs.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class AlbumCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingViewAlbum album;
    final Context context;

    AlbumCheckedListener(SettingViewAlbum view, Context ctx) {
        album = view;
        context = ctx;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean onCommon) {
        album.tagApprovalToggle.showProgress();
        // The value sent is the inverse of the checked state, so a checked toggle sends false as
        // the need-tag-approval value.
        SettingsRequests.setNeedTagApproval(context, !onCommon);
    }

}
