package com.priverix.feature.media;

import app.util.ProgressListener;

/**
 * ダウンロードの進捗を設定先の読み込み表示に反映する。
 * lastTimeにはダウンロードの全体サイズが入る。
 */
class DownloadCallback extends ProgressListener {

    final ImageLoader loader;
    final ImageLoadCallback target;

    DownloadCallback(ImageLoader loader, ImageLoadCallback target) {
        this.loader = loader;
        this.target = target;
    }

    @Override
    public void onProgress(final int progress) {
        if (!target.hasLoadingIndicator()) {
            return;
        }
        final int max = (int) this.lastTime;
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.getLoadingIndicator().setSize(progress, max);
            }
        });
    }
}
