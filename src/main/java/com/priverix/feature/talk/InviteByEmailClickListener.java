/*
 * Opens the invite share dialog for the talk's target user, filled with the email addresses and
 * phone numbers stored in that user's local contact entry.
 */
package com.priverix.feature.talk;

import android.database.Cursor;
import android.view.View;

import com.priverix.data.provider.ContactStore;
import com.priverix.feature.invite.InviteHelper;

class InviteByEmailClickListener implements View.OnClickListener {
    final TalkActivity activity;

    InviteByEmailClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The query must return at least one row, because the values are read from the row that
        // moveToFirst selects.
        Cursor cursor = ContactStore.queryByUserId(activity.getApplicationContext(), activity.targetUserId);
        cursor.moveToFirst();
        String emails = cursor.getString(cursor.getColumnIndex("emails"));
        String tels = cursor.getString(cursor.getColumnIndex("tels"));
        // "talk" and "email" are passed to the share dialog as fixed string arguments for this
        // screen.
        InviteHelper.showShareDialog(activity, emails, tels, "talk", "email");
    }
}
