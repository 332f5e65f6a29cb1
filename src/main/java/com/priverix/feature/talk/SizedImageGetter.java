/*
 * Supplies emoji drawables for Html parsing, each one drawn as a square of the given size.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.priverix.common.util.CommonUtils;

final class SizedImageGetter implements Html.ImageGetter {

  /**
   * 描画を行うコンテキスト.
   */
  final Context context;
  
  /**
   * 画像サイズ. 
   */
  final float imageSize;
  
  /**
   * コンストラクタ.
   * @param context 描画を行うコンテキスト
   * @param imageSize 画像サイズ
   */
  SizedImageGetter(Context context, float imageSize) {
    this.context = context;
    this.imageSize = imageSize;
  }
  
  @Override
  public Drawable getDrawable(String source) {
    // リソース名をデコードする。
    Drawable d = EmojiResources.getDrawable(context,
        CommonUtils.urlDecode(source));
    // The size is truncated to whole pixels, so 20.7 gives a 20 by 20 box. Bounds must be set
    // because Html lays out the drawable using them.
    Rect bounds = new Rect(0, 0, (int) imageSize, (int) imageSize);
    d.setBounds(bounds);
    return d;
  }
}
