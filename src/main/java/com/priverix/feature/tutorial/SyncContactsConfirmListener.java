/*
 * Handles opting in to contact sync. It records the choice in AppConfigPrefs, sends enabled flag
 * "1" to the server, then confirms the page.
 */
package com.priverix.feature.tutorial;

import android.view.View;

import com.priverix.data.prefs.AppConfigPrefs;

class SyncContactsConfirmListener implements View.OnClickListener {

    final SyncContactsView view;

    SyncContactsConfirmListener(final SyncContactsView _view) {
        view = _view;
    }

    @Override
    public void onClick(final View v) {
        AppConfigPrefs.setTutorialSyncContacts(view.getContext(), true);
        view.submitSyncSetting("1");
        view.onConfirm();
    }
}
