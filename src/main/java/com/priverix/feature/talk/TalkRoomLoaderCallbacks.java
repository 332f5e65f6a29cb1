/*
 * Uses a CursorLoader on the user table as a change signal. The first finished load is skipped,
 * and every later one makes the activity refresh its talk state. The cursor's contents are never
 * read here.
 */
package com.priverix.feature.talk;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.priverix.data.provider.UserContract;

class TalkRoomLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final TalkActivity activity;
    /**
     * False until the first load finishes and true after that.
     */
    private boolean firstLoadDone;

    TalkRoomLoaderCallbacks(final TalkActivity activity) {
        this.activity = activity;
        firstLoadDone = false;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        refreshAfterFirstLoad(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }

    @Override
    public Loader onCreateLoader(final int i, final Bundle bundle) {
        // Neither the selection "_id=-1" nor the rows it returns are used by these callbacks; only
        // the arrival of each load result matters.
        return new CursorLoader(activity, UserContract.userUri, null, "_id=-1", null, null);
    }

    public void refreshAfterFirstLoad(final Loader loader, final Cursor data) {
        // 初回呼び出し時はここに来ない
        if (firstLoadDone) {
            activity.refreshTalkState();
        }
        // Setting the flag after the check is what skips the first result. For loads one, two and
        // three, refreshTalkState runs on the second and third only.
        firstLoadDone = true;
    }
}
