/*
 * Inflates an image with an overlaid progress area showing a bar and "progress / max" text, and
 * drives it through ImageControl. show and hide change only the progress area, and skip the call
 * when it already has the wanted visibility. setSize updates the bar and the text together.
 * release blanks the image and zeroes progress so the widget can be reused, and construction also
 * starts from zero.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;

/**
 * 画像と表示プログレスを実装したコンポーネントクラス
 * 
 */
public class SimpleProgressImageView extends RelativeLayout
    implements ImageControl {

    private View progressLayout;
    private ImageView contentImageView;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * コンストラクタ
     * @param context Context
     * @param attrs AttributeSet
     */
    public SimpleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater
            .from(context)
            .inflate(R.layout.simple_progress_image_view, this, true);
    
        bindViews();
        initProgress();
    }

    @Override
    public ImageView getImageView() {
        return contentImageView;
    }

    @Override
    public void show() {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the progress area's space, so the layout does not shift when it is shown
        // again.
        if (progressLayout.getVisibility() != View.INVISIBLE) {
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSize(int progress, int max) {
        // Max is set first because ProgressBar would otherwise clamp the progress to the previous
        // maximum, e.g. setSize(30, 60) after the initial max of 0.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // For example, setSize(30, 60) shows "30 / 60".
        progressText.setText(String.format("%d / %d", progress, max));
    }

    @Override
    public void release() {
        // The image is blanked with a drawable rather than hidden, so the view keeps its place.
        contentImageView.setImageResource(R.drawable.blank);
        hide();
        setSize(0, 0);
    }

    private void bindViews() {
        contentImageView = (ImageView)findViewById(R.id.content_image_view);
        progressLayout = findViewById(R.id.progress_layout);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressText = (TextView)findViewById(R.id.progres_text_view);
    }

    /**
     * With both values at zero the text reads "0 / 0".
     */
    private void initProgress() {
        setSize(0, 0);
    }
}
