/*
 * List row with three thumbnail slots, each a clickable frame around an image. setItem fills slot
 * i from photo i of the row and tags the frame with that photo, so the shared
 * AlbumRowClickListener can report it; slots without a photo are hidden. The image loader must
 * come from the three-argument constructor before setItem runs.
 */
package com.priverix.feature.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priverix.R;
import com.priverix.feature.media.ImageLoader;

public class AlbumRowView extends LinearLayout {

  /**
   * The click listener reads the listener field only at click time, so it can be attached in the
   * base constructor before that field is assigned.
   */
  private View.OnClickListener clickListener = new AlbumRowClickListener(AlbumRowView.this);
  private View thumb0View, thumb1View, thumb2View;
  private ImageView thumb0Image, thumb1Image, thumb2Image;
  AlbumPhotoListener listener;
  private ImageLoader imageLoader;

  public AlbumRowView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.profile_album_row_item, this, true);
    bindViews();
    setClickListeners();
  }

  public AlbumRowView(Context context, AlbumPhotoListener listener, ImageLoader imageLoader) {
    this(context);
    this.imageLoader = imageLoader;
    this.listener = listener;
  }

  private void bindViews() {
    thumb0View = findViewById(R.id.thumb_0_view);
    thumb0Image = (ImageView) findViewById(R.id.thumb_0_image_view);
    thumb1View = findViewById(R.id.thumb_1_view);
    thumb1Image = (ImageView) findViewById(R.id.thumb_1_image_view);
    thumb2View = findViewById(R.id.thumb_2_view);
    thumb2Image = (ImageView) findViewById(R.id.thumb_2_image_view);
  }

  private void setClickListeners() {
    thumb0View.setOnClickListener(clickListener);
    thumb1View.setOnClickListener(clickListener);
    thumb2View.setOnClickListener(clickListener);
  }

  public void setItem(AlbumRow row) {
    bindThumb(row, thumb0Image, thumb0View, 0);
    bindThumb(row, thumb1Image, thumb1View, 1);
    bindThumb(row, thumb2Image, thumb2View, 2);
  }

  private void bindThumb(AlbumRow row, ImageView image, View view, int index) {
    if (index < row.photos.size()) {
      view.setVisibility(View.VISIBLE);
      view.setTag(row.photos.get(index));
      imageLoader.display(row.photos.get(index).thumbUrl, R.drawable.noimage_pics, image);
    } else {
      // INVISIBLE keeps the empty slot's space, so the other thumbnails keep their positions.
      view.setVisibility(View.INVISIBLE);
    }
  }
}
