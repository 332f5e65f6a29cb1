package com.priverix.feature.media;

import android.graphics.Bitmap;

/**
 * ImageLoaderへの画像読み込みリクエスト。
 */
class LoadRequest {

    final ImageLoader loader;
    final String url;
    final int defaultImageResId;
    final ImageLoadCallback target;
    /** trueの場合、読み込んだ画像をメモリキャッシュに残さず、表示の度にファイルから読み直す */
    final boolean reload;
    /** trueの場合、読み込めなかった時にデフォルト画像に戻す */
    final boolean isReset;
    /** 読み込んだ画像 */
    Bitmap bitmap;
    final int bitmapSize;

    LoadRequest(ImageLoader loader, String url, int defaultImageResId, ImageLoadCallback target,
            boolean reload, boolean isReset, Bitmap bitmap, int bitmapSize) {
        this.loader = loader;
        this.url = url;
        this.defaultImageResId = defaultImageResId;
        this.target = target;
        this.reload = reload;
        this.isReset = isReset;
        this.bitmap = bitmap;
        this.bitmapSize = bitmapSize;
    }
}
