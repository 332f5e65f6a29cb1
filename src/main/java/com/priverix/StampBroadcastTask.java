/*
 * Loads stamp categories off the main thread, then broadcasts StampCache.ACTION_RELATE_STAMP_DONE
 * through the application context. Receivers therefore get the signal only after getCategories()
 * has returned.
 */
package com.priverix;

import android.content.Intent;
import android.os.AsyncTask;

import com.priverix.feature.stamp.StampCache;

/**
 * StampCacheの処理後、完了を知らせるintentを送信する。
 *
 */
class StampBroadcastTask extends AsyncTask<Void, Placeholder, Void> {

    final MyApplication application;

    /**
     * scope is only package.
     * @param application MyApplication
     */
    StampBroadcastTask(MyApplication application) {
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        StampCache.getCategories();
        application.sendBroadcast(new Intent(StampCache.ACTION_RELATE_STAMP_DONE));
        return null;
    }
}
