/*
 * Skipping sends enabled flag "0" and moves on only if this page is current. The local preference
 * keeps the false value set in the view's constructor.
 */
package com.priverix.feature.tutorial;

import android.view.View;

class SyncContactsSkipListener implements View.OnClickListener {

    final SyncContactsView view;

    SyncContactsSkipListener(final SyncContactsView _view) {
        view = _view;
    }

    @Override
    public void onClick(final View v) {
        view.submitSyncSetting("0");
        view.showNextIfCurrent();
    }
}
