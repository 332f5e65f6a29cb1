/*
 * Mutable pair of a media id and its thumbnail URL.
 */
package com.priverix.feature.profile;

public class AlbumPhoto {
  public String mediaId;
  public String thumbUrl;

  public AlbumPhoto(String mediaId, String thumbUrl) {
    this.mediaId = mediaId;
    this.thumbUrl = thumbUrl;
  }
}
