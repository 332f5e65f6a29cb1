package com.priverix.feature.media;

import android.widget.ImageView;

import com.priverix.common.ui.widget.ImageControl;

/**
 * ImageControlへの設定先。読み込み中はImageControlのプログレスを表示する。
 */
class WidgetTarget implements ImageLoadCallback {

    private final ImageControl widget;

    WidgetTarget(ImageControl widget) {
        this.widget = widget;
    }

    @Override
    public boolean hasLoadingIndicator() {
        return true;
    }

    @Override
    public ImageControl getLoadingIndicator() {
        return widget;
    }

    @Override
    public ImageView getImageView() {
        return widget.getImageView();
    }

    @Override
    public void onLoaded() {
    }
}
