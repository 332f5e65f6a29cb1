/*
 * Maps image URLs to files in the app cache directory and deletes them one at a time or all at
 * once. The constructor creates the directory when it is missing.
 */
package com.priverix.feature.media;

import android.content.Context;

import app.util.CacheDirs;

import java.io.File;

/**
 * サムネイルおよび画像をキャッシュを格納、取り出しのスキームを持つ
 */
public class MediaFileCache {

	/** ファイルキャッシュ設定 */
	private File cacheDir;

	public MediaFileCache(Context context) {
		cacheDir = CacheDirs.getCacheDir(context);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/** JPEGファイルキャッシュのファイル名返却
	 * @param url URL
	 * @return ファイル名
	 */
	public File getCacheFile(String url) {
		// The name is the URL's hashCode, a dot and its extension; e.g. a hash of -12345 and the
		// extension jpg give "-12345.jpg". URLs with equal hash and extension share one file.
		String fileName = "" + url.hashCode() + "." + ImageUtils.getFileExtension(url);
		return new File(cacheDir, fileName);
	}

	/** 対象のキャッシュ指定を削除
	 * @param url キー
	 */
	public void removeCacheFile(String url) {
		if (url != null) {
			File filePath = getCacheFile(url);
			filePath.delete();
		}
	}

	/** 全キャッシュファイルをクリア
	 */
	public void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

}
