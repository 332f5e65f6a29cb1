/*
 * Array adapter that renders each AlbumRow through a recycled AlbumRowView.
 */
package com.priverix.feature.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.priverix.feature.media.ImageLoader;

import java.util.List;

public class AlbumRowAdapter extends ArrayAdapter<AlbumRow> {

  private AlbumPhotoListener listener;
  private ImageLoader imageLoader;

  public AlbumRowAdapter(Context context, List<AlbumRow> data, AlbumPhotoListener listener) {
    // Resource id 0 is passed because getView builds its own views and never uses the superclass
    // inflation.
    super(context, 0, data);
    this.listener = listener;
  }

  public void setImageLoader(ImageLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The listener and image loader are fixed when a view is first created, so setImageLoader must
    // run before the list asks for views.
    AlbumRowView view = (AlbumRowView) convertView;
    if (view == null) {
      view = new AlbumRowView(getContext(), listener, imageLoader);
    }
    view.setItem(getItem(position));
    return view;
  }
}
