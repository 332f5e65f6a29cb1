/*
 * Opens the user's mail app to send feedback. The address is built from the stored user id and
 * email send code, and the localized subject and body are filled in.
 */
package com.priverix.feature.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.UserPrefs;

class EmailFeedbackClickListener implements View.OnClickListener
{
    final SettingViewEmail settingView;

    EmailFeedbackClickListener(SettingViewEmail settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        // The user id is parsed as a decimal long and written in hex, so "255" becomes "ff"; a
        // non-numeric id makes parseLong throw NumberFormatException.
        final String toEmail = String.format("reg-%s-%s@service.example",
                Long.toHexString(Long.parseLong(UserPrefs.getUserId(settingView.context))),
                UserPrefs.getEmailSendCode(settingView.context));

        Intent i = new Intent();
        // SENDTO with a mailto URI limits the choice to apps that handle email.
        i.setAction(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + toEmail));

        final String subject = settingView.getResources().getString(R.string.setting_email_subject);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        {
            final String body = settingView.getResources().getString(R.string.setting_email_body);
            i.putExtra(Intent.EXTRA_TEXT, body);
        }
        // NEW_TASK lets startActivity work when context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingView.context.startActivity(i);
    }
}
