/*
 * Ordered photos of one list row; the private album fills each row with up to three.
 */
package com.priverix.feature.profile;

import java.util.ArrayList;
import java.util.List;

public class AlbumRow {
  public List<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();
}
