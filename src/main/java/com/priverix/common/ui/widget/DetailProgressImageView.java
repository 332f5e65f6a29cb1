/*
 * Inflates an image with an overlaid progress area that shows both a bar and a numeric "progress /
 * max" text, and drives it through ImageControl. show and hide toggle only the progress area and
 * leave the image as it is. setSize updates the bar and the text together, so the two always
 * agree. release blanks the image and clears progress so the widget can be reused.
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
 * プログレスの数値付きのImageViewを実装する.
 * 
 */
public class DetailProgressImageView extends RelativeLayout
    implements ImageControl {

	/** プログレス部分のレイアウト. */
    private View progressLayout;
    /** 画像表示部分のImageView. */
    private ImageView contentImageView;
    /** プログレスバー. */
    private ProgressBar progressBar;
    /** プログレス部分のTextView. */
    private TextView progressText;

    /**
     * コンストラクタ.
     * @param context 呼び出し元のコンテキスト
     * @param attrs AttributeSet
     */
    public DetailProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater
            .from(context)
            .inflate(R.layout.detail_progress_image_view, this, true);
    
        bindViews();
        initProgress();
    }

    @Override
    public ImageView getImageView() {
        return contentImageView;
    }

    @Override
    public void show() {
        // The call is unconditional, and repeating it has no further visible effect.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE gives the progress area's space back to the layout.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void setSize(int progress, int max) {
        // Setting max first keeps ProgressBar from clamping the new progress to the old maximum,
        // e.g. setSize(50, 100) right after setSize(0, 0).
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // For example, setSize(3, 10) shows "3 / 10".
        progressText.setText(String.format("%d / %d", progress, max));
    }

    @Override
    public void release() {
        // Replaces the previous image with a blank drawable rather than hiding the view.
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

    private void initProgress() {
        setSize(0, 0);
    }
}
