package com.priverix.feature.media;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.List;

/**
 * Runs the local friend query off the main thread, then delivers the cursor on the main thread. If
 * the query is still current, it passes the cursor on and starts the remote search. If the query
 * is stale, it closes the cursor.
 */
class SearchTask extends AsyncTask<Void, Void, Cursor> {

    final FriendSearcher searcher;
    final Context context;
    final String query;
    final List excluded;
    final boolean includeCurrentUser;
    final SearchResultListener listener;
    final SearchResultListener remoteListener;

    SearchTask(final FriendSearcher searcher, final Context context, final String query, final List excluded,
            final boolean includeCurrentUser, final SearchResultListener listener, final SearchResultListener remoteListener) {
        this.searcher = searcher;
        this.context = context;
        this.query = query;
        this.excluded = excluded;
        this.includeCurrentUser = includeCurrentUser;
        this.listener = listener;
        this.remoteListener = remoteListener;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return queryInBackground(params);
    }

    protected Cursor queryInBackground(Void... params) {
        return searcher.queryAndMerge(context, query, excluded, includeCurrentUser);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        deliverResult(result);
    }

    protected void deliverResult(final Cursor cursor) {

        // Compares against the searcher's latest query, so a result that arrives after a newer
        // search has begun is discarded.
        if (query.equals(searcher.query)) {

            // Notify local searching is complete
            listener.onResult(cursor);

            // An empty query gets no remote search; its column names define the columns for the
            // remote results.
            if (!TextUtils.isEmpty(query)) {
                searcher.searchRemote(context, query, excluded, remoteListener, cursor.getColumnNames());
            }

        } else if (cursor != null) {
            // A stale cursor goes to no listener, so it is closed here.
            cursor.close();
        }

    }

}
