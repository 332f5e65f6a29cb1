package com.priverix.feature.tracking;

import android.content.Context;

/**
 * Run on a background thread by TrackingAsyncTask, which ignores any exception thrown.
 */
public interface TrackingTask {

    /**
     * トラッキングを実施する。
     *
     * @param context Context
     */
    void run(Context context);
}
