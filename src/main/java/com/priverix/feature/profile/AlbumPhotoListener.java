/*
 * Callback that receives the photo tied to a tapped album thumbnail.
 */
package com.priverix.feature.profile;

public interface AlbumPhotoListener {
  public void onPhotoClick(AlbumPhoto photo);
}
