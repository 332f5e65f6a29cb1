package com.priverix.feature.media;

import java.util.HashMap;

/**
 * ImageLoaderでリクエストが出されたView(hashCodeの文字列)と、そのViewに最後に要求されたURLの対応。
 */
class ViewUrlMap extends HashMap {

    final ImageLoader loader;

    ViewUrlMap(ImageLoader loader) {
        this.loader = loader;
    }
}
