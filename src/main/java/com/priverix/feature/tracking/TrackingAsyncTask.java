/*
 * Runs every tracker in TrackingManager.trackers on the AsyncTask background thread, but only
 * while reporting is enabled in AdConfigPrefs.
 */
package com.priverix.feature.tracking;

import android.content.Context;
import android.os.AsyncTask;

import com.priverix.data.prefs.AdConfigPrefs;

class TrackingAsyncTask extends AsyncTask<Void, Void, Void> {

    private Context appContext;

    @Override
    protected Void doInBackground(Void... params) {
        return runTrackers(params);
    }

    public TrackingAsyncTask(Context context) {
        // Keeps the application context, so the task does not hold the caller's context while it
        // runs in the background.
        appContext = context.getApplicationContext();
    }

    protected Void runTrackers(Void... p) {
        if (AdConfigPrefs.isReportEnabled(appContext)) {
            for (TrackingTask tracker : TrackingManager.trackers) {
                // Each tracker is wrapped separately, so one that throws does not stop the ones
                // after it.
                try {
                    tracker.run(appContext);
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }
}
