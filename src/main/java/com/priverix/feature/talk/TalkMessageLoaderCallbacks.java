/*
 * Loader callbacks that query the talk rows for the current room and pass each finished cursor to
 * the activity so it can refresh the talk title.
 */
package com.priverix.feature.talk;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.priverix.data.provider.TalkRoomContract;

class TalkMessageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final TalkActivity activity;

    TalkMessageLoaderCallbacks(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        // Every finished load, including reloads after the data changes, goes through
        // updateMessages, which only updates the title.
        updateMessages(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }

    @Override
    public Loader onCreateLoader(final int i, final Bundle bundle) {
        // The loader id and bundle are ignored. The selection binds activity.talkRoomId, so the
        // room id must be set before the loader is created.
        return new CursorLoader(activity, TalkRoomContract.talkUri, null, "talk_room_id=?", new String[]{activity.talkRoomId}, null);
    }

    public void updateMessages(final Loader loader, final Cursor data) {
        activity.updateTalkTitle(data);
    }
}
