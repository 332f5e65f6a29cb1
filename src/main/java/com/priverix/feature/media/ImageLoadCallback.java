package com.priverix.feature.media;

import android.widget.ImageView;

import com.priverix.common.ui.widget.ImageControl;

/**
 * 画像の設定先。ImageLoaderが読み込んだ画像をgetImageViewのViewに設定し、
 * 読み込み表示があればその間表示する。
 */
public interface ImageLoadCallback {

    /** 読み込み中の表示(ImageControl)を持つか */
    public boolean hasLoadingIndicator();

    /** 読み込み中の表示。持たない場合はnull */
    public ImageControl getLoadingIndicator();

    /** 画像の設定先 */
    public ImageView getImageView();

    /** 画像を設定した後に呼ばれる */
    public void onLoaded();
}
