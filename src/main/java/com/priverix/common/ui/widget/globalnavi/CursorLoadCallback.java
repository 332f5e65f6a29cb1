package com.priverix.common.ui.widget.globalnavi;

import android.database.Cursor;

import com.priverix.feature.media.SearchResultListener;

/**
 * Feeds search results into the fragment's list. The first result creates and attaches the
 * adapter, and later results reuse it.
 */
class CursorLoadCallback implements SearchResultListener {
  final GlobalNaviFragment fragment;

  CursorLoadCallback(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Cursor cursor) {
    if (fragment.searchAdapter == null) {
      // getActivity() must be non-null for the first result, because the adapter is built on its application
      // context.
      fragment.searchAdapter = new FriendListAdapter(
        fragment.getActivity().getApplicationContext(), cursor, 0);
      fragment.searchListView.setAdapter(fragment.searchAdapter);
    } else {
      // Whatever swapCursor(cursor) hands back is closed here, so that cursor must not be used afterwards.
      fragment.searchAdapter.swapCursor(cursor).close();
    }
  }
}
