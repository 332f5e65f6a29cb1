/*
 * AsyncTask whose background step turns contact sync on, starts ContactsUpdateReceiveService,
 * marks contacts as updated and begins a SyncManager pass with the given listener attached. The
 * outcome reaches the caller only through that listener, because the task's own result is a fixed
 * number and its post-execute hook does nothing.
 */
package com.priverix.system.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.SettingsPrefs;

public class SyncTask extends AsyncTask<String, Integer, Long> {

    private Context context;
    private SyncManager syncManager;
    private SyncListener listener;

    public SyncTask(Context context, SyncListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Long doInBackground(String... params) {
        return runSync(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        handleResult(result);
    }

    @Override
    protected void onCancelled() {
    }

    protected Long runSync(String... params) {
        SettingsPrefs.setContactSyncEnabled(context, true);

        Intent intentService = new Intent(context, ContactsUpdateReceiveService.class);
        context.startService(intentService);
        // A new manager is made on each run, but the static syncing flag still blocks a run that
        // overlaps an earlier one.
        syncManager = new SyncManager(context);
        syncManager.addListener(listener);
        // Set before startSync; the manager clears it when a pass has nothing to send or the reply
        // does not match.
        AppConfigPrefs.setContactsUpdated(MyApplication.getInstance(), true);
        syncManager.startSync();
        return 123L;
    }

    protected void handleResult(Long result) {

    }
}
