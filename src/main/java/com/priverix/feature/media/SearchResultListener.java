/*
 * Receives a search result cursor from a local or a remote search.
 */
package com.priverix.feature.media;

import android.database.Cursor;

public interface SearchResultListener {

    void onResult(Cursor result);

}
