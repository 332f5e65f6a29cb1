/*
 * Footer row for the album list that switches between a loading spinner and a retry button. The
 * retry listener comes in through the constructor and is attached once after inflation; the owner
 * then calls showProgress or showRetry to flip the state.
 */
package com.priverix.feature.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.priverix.R;

public class AlbumFooterView extends RelativeLayout {

  private final View.OnClickListener retryListener;
  private View progressBar;
  private View retryButton;

  public AlbumFooterView(Context context, View.OnClickListener retryListener) {
    super(context);
    this.retryListener = retryListener;
    LayoutInflater.from(context).inflate(R.layout.profile_footer, this, true);
    bindViews();
    setRetryListener();
  }

  private void bindViews() {
    progressBar = findViewById(R.id.progress_bar);
    retryButton = findViewById(R.id.retry_button);
  }

  private void setRetryListener() {
    retryButton.setOnClickListener(retryListener);
  }

  /**
   * Both children use INVISIBLE rather than GONE, so the footer keeps its height in either state.
   */
  public void showRetry() {
    progressBar.setVisibility(View.INVISIBLE);
    retryButton.setVisibility(View.VISIBLE);
  }

  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.INVISIBLE);
  }
}
