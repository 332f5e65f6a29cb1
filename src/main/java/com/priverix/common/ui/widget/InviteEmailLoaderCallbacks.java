/*
 * Loads entry_id and emails for a fixed set of entry ids from the user content provider, sends an
 * email invite to each address found, then logs how many were sent. onCreateLoader builds the
 * query and onLoadFinished hands the cursor to inviteSelectedEmails. Nothing is held, so a loader
 * reset needs no cleanup.
 */
package com.priverix.common.ui.widget;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.priverix.data.provider.UserContract;
import com.priverix.feature.clientlog.InviteLogger;
import com.priverix.feature.invite.InviteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InviteEmailLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final String[] emailIds;
    final WebViewActivity hostActivity;
    final WebViewActivity loaderActivity;

    InviteEmailLoaderCallbacks(WebViewActivity hostActivity, String[] emailIds, WebViewActivity
            loaderActivity) {
        this.hostActivity = hostActivity;
        this.emailIds = emailIds;
        this.loaderActivity = loaderActivity;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        inviteSelectedEmails(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        List<String> holders = new ArrayList<String>();
        // One ? placeholder per id, bound from emailIds as selection arguments; for three ids the
        // selection reads entry_id IN (?,?,?).
        for (int i = 0; i < emailIds.length; i++) {
            holders.add("?");
        }
        String queryString = "entry_id IN (" + TextUtils.join(",", holders)
                + ")";
        return new CursorLoader(loaderActivity, UserContract.userUri, new String[]{
                "entry_id",
                "emails"
        },
                queryString, emailIds, null);
    }

    public void inviteSelectedEmails(Loader<Cursor> loader, Cursor cursor) {
        Map<String, String> allEmails = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            String entryId = cursor.getString(cursor.getColumnIndex("entry_id"));
            String emails = cursor.getString(cursor.getColumnIndex("emails"));
            // Only the first address of the comma-separated list is used; for example, a,b gives
            // a.
            allEmails.put(entryId, emails.split(",")[0]);
        }

        List<String> emailsToSend = new ArrayList<String>();
        // Walking emailIds keeps the order of the requested ids. Ids with no matching row are
        // dropped, so the logged count can be lower than emailIds.length.
        for (String entryId : emailIds) {
            String email = allEmails.get(entryId);
            if (email != null) {
                emailsToSend.add(email);
            }
        }
        String[] emailArray = emailsToSend.toArray(new String[0]);
        InviteHelper.sendInviteMessage(loaderActivity, "", emailArray, "email");
        InviteLogger.getInstance(hostActivity.getApplicationContext())
                .logSendInvitations("email", emailsToSend.size(),
                        "invite_friend_menu_on_webview", "selected_multiple_list");
    }
}
