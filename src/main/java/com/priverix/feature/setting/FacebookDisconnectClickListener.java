/*
 * Asks for confirmation before disconnecting Facebook; the positive button hands off to a
 * FacebookDisconnectListener that is given this listener.
 */
package com.priverix.feature.setting;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class FacebookDisconnectClickListener implements View.OnClickListener
{
    final SettingViewFacebook settingView;

    FacebookDisconnectClickListener(SettingViewFacebook settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        // The negative button has no listener, so "no" only closes the dialog.
        new AlertDialog.Builder(settingView.activity)
            .setMessage(settingView.getResources().getString(R.string.setting_facebook_disconnect_dialog_message))
            .setPositiveButton(R.string.yes, new FacebookDisconnectListener(this))
            .setNegativeButton(R.string.no, null)
            .show();
    }
}
