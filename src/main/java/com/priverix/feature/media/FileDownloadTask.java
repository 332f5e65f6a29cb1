package com.priverix.feature.media;

import java.io.File;

/**
 * 古くなったキャッシュファイルをバックグラウンドでダウンロードし直す。
 * 一時ファイルに保存してから置き換えるので、読み込み中のキャッシュファイルが壊れることはない。
 * キャッシュファイルが無い場合は読み込み処理自体がダウンロードするため何もしない。
 */
class FileDownloadTask implements Runnable {

    final ImageLoader loader;
    final LoadRequest request;
    final File file;

    FileDownloadTask(ImageLoader loader, LoadRequest request, File file) {
        this.loader = loader;
        this.request = request;
        this.file = file;
    }

    @Override
    public void run() {
        if (!file.exists()) {
            return;
        }
        File temp = new File(file.getParentFile(), file.getName() + ".download");
        try {
            loader.downloadFile(request, temp);
            if (temp.length() > 0) {
                temp.renameTo(file);
            }
        } catch (Exception e) {
            // 古いキャッシュをそのまま使う
        } finally {
            temp.delete();
        }
    }
}
