/*
 * Shared click handler for a row's thumbnails; it forwards the photo stored in the clicked view's
 * tag.
 */
package com.priverix.feature.profile;

import android.view.View;

class AlbumRowClickListener implements View.OnClickListener {

  final AlbumRowView row;

  AlbumRowClickListener(AlbumRowView row) {
    this.row = row;
  }

  @Override
  public void onClick(View v) {
    AlbumPhoto photo = (AlbumPhoto) v.getTag();
    row.listener.onPhotoClick(photo);
  }
}
