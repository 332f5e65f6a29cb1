/*
 * Inflates a layout holding an image and an overlaid progress area, and drives both through the
 * ImageControl methods. Callers show the progress area, feed it values with setSize, and hide it
 * when done. Hiding also makes the image visible. release resets the widget for reuse, and
 * construction starts with both progress and maximum at zero.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.priverix.R;

public class CircleProgressImageView extends RelativeLayout
    implements ImageControl {

    private View progressLayout;
    private ImageView contentImageView;
    private ProgressBar progressBar;

    /**
     * コンストラクタ
     * @param context Context
     * @param attrs AttributeSet
     */
    public CircleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater
            .from(context)
            .inflate(R.layout.circle_progress_image_view, this, true);
    
        bindViews();
        initProgress();
    }

    @Override
    public ImageView getImageView() {
        return contentImageView;
    }

    @Override
    public void show() {
        // The visibility check skips a redundant setVisibility call when the area is already
        // shown.
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (progressLayout.getVisibility() != View.GONE) {
            // The image is revealed in the same step that removes the progress, so it appears as
            // soon as progress ends.
            progressLayout.setVisibility(View.GONE);
            contentImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSize(int progress, int max) {
        // Max is set before progress so the new value is judged against the new maximum;
        // setSize(50, 100) right after a max of 0 would otherwise clamp the progress to 0.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void release() { 
    	// Order matters: the image is hidden first, then hide() shows it again if the progress
    	// area was still visible, so the image stays hidden only when the progress area was
    	// already gone.
    	contentImageView.setVisibility(View.GONE);
        hide();
        setSize(0, 0);
    }

    private void bindViews() {
        contentImageView = (ImageView)findViewById(R.id.content_image_view);
        progressLayout = findViewById(R.id.progress_layout);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
    }

    private void initProgress() {
        setSize(0, 0);
    }
}
