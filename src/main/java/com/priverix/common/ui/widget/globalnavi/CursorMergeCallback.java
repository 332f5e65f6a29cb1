package com.priverix.common.ui.widget.globalnavi;

import android.database.Cursor;
import android.database.MergeCursor;

import com.priverix.feature.media.SearchResultListener;

/**
 * Needs searchAdapter to be set already, normally by CursorLoadCallback; a null adapter throws
 * here.
 */
class CursorMergeCallback implements SearchResultListener {
  final GlobalNaviFragment fragment;

  CursorMergeCallback(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Cursor apiCursor) {
    // MergeCursor keeps order, so rows from getCursor() come first and apiCursor's rows follow.
    MergeCursor mergedCursor = new MergeCursor(new Cursor[] { fragment.searchAdapter.getCursor(), apiCursor });
    fragment.searchAdapter.swapCursor(mergedCursor);
  }
}
