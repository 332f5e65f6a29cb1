package com.priverix.feature.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoaderのExecutorで画像を取得し、メインスレッドで設定先に設定する。
 * 設定先のViewに別のURLが要求されていた場合は設定しない。
 */
class LoadTask implements Runnable {

    final ImageLoader loader;
    final LoadRequest request;

    LoadTask(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        if (loader.isRequestStale(request)) {
            return;
        }
        Bitmap bitmap = loader.decodeRequest(request);
        if (bitmap != null && !request.reload) {
            loader.memoryCache.putBitmap(request.url, bitmap);
        }
        request.bitmap = bitmap;
        loader.mainHandler.post(new Deliver(this));
    }

    /**
     * メインスレッドで結果を設定先に反映する
     */
    static class Deliver implements Runnable {

        final LoadTask task;

        Deliver(LoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            LoadRequest request = task.request;
            if (task.loader.isRequestStale(request)) {
                return;
            }
            ImageView imageView = request.target.getImageView();
            if (request.target.hasLoadingIndicator()) {
                request.target.getLoadingIndicator().hide();
            }
            if (request.bitmap != null) {
                imageView.setImageBitmap(request.bitmap);
                request.target.onLoaded();
            } else if (request.isReset && -1 != request.defaultImageResId) {
                imageView.setImageResource(request.defaultImageResId);
            }
        }
    }
}
