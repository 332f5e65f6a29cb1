/*
 * Draws its image clipped to a rectangle whose corners are rounded with a radius of 5
 * density-independent pixels. onSizeChanged stores the view size, and onDraw builds the rounded
 * clip from it before letting ImageView draw. Once the view has a size, the image is therefore
 * never drawn outside the rounded corners.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

/**
 * 角丸のImageViewを実装する.
 *
 */
public class RoundImageView extends ImageView 
	{

	/** 実際のView幅(px). */
  private int viewWidth;
  /** 実際のView高さ(px). */
  private int viewHeight;

  /**
   * コンストラクタ.
   * @param context 呼び出し元のコンテキスト
   */
  public RoundImageView(final Context context)
	  	{
		    super(context);
		}

  /**
   * コンストラクタ.
   * @param context 呼び出し元のコンテキスト
   * @param attrs 全属性群
   */
	public RoundImageView(final Context context, final AttributeSet attrs)
		{
		super(context, attrs);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
      // Path clipping is done on a software layer because hardware-accelerated canvases on older
      // releases do not support clipPath.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      } // if
		} // new()

	/**
	 * コンストラクタ.
	 * @param context 呼び出し元のコンテキスト
	 * @param attrs 全属性群
	 * @param defStyle スタイル
	 */
	public RoundImageView(final Context context, final AttributeSet attrs, final int defStyle)
		{
		super(context, attrs, defStyle);
		}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
		this.viewWidth = w;
		this.viewHeight = h;
		} // M: onSizeChanged

	@Override
	protected void onDraw(Canvas canvas)
		{
		// True only before the first size change, and until then the image is drawn without
		// rounding.
		if (this.viewWidth == 0 && this.viewHeight == 0)
			{
			super.onDraw(canvas);
			return;
			} // if
		
		// 角丸半径[px]	
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	  // Converts 5dp to pixels, e.g. a density of 2.0 gives a 10px radius.
	  final float roundRadius = metrics.density * 5;
    RectF rect = new RectF(0, 0, this.viewWidth, this.viewHeight);
    Path clippedRect = new Path();
		clippedRect.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
	  // The clip has to come before super.onDraw so the corners of the image are cut off.
	  canvas.clipPath(clippedRect);
	  super.onDraw(canvas);
		} // M: onDraw()
	
	
	} // class RoundImageView
