package com.priverix.feature.media;

import android.widget.ImageView;

import com.priverix.common.ui.widget.ImageControl;

/**
 * ImageViewへの設定先。読み込み中の表示は持たない。
 */
class ImageViewTarget implements ImageLoadCallback {

    private final ImageView imageView;

    ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean hasLoadingIndicator() {
        return false;
    }

    @Override
    public ImageControl getLoadingIndicator() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onLoaded() {
    }
}
