/*
 * Draws its image clipped to an oval that fills the view, then outlines that oval with a thin
 * translucent stroke. onSizeChanged records the current size, and onDraw builds the clip from it
 * on every draw, so nothing is clipped until the view has been sized.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 丸い(オーバルの)イメージを表示する.
 */
public class CircleImageView extends ImageView 
	{

    private int viewWidth, viewHeight;

    public CircleImageView(final Context context)
	  	{
		    super(context);
		}

	public CircleImageView(final Context context, final AttributeSet attrs)
		{
		super(context, attrs);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
      // Path clipping is done on a software layer because hardware-accelerated canvases on older
      // releases do not support clipPath.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      } // if
		} // new()

	public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle)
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
		// Both sizes are zero only before the first onSizeChanged, and the image is then drawn
		// unclipped.
		if (this.viewWidth == 0 && this.viewHeight == 0)
			{
			super.onDraw(canvas);
			return;
			} // if
		
    RectF rect = new RectF(0, 0, this.viewWidth, this.viewHeight);
    Path clippedRect = new Path();
		clippedRect.addOval(rect, Path.Direction.CW);
	  // The clip must be set before super.onDraw so the image pixels outside the oval are
	  // discarded.
	  canvas.clipPath(clippedRect);
	  super.onDraw(canvas);
	  
	  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  paint.setStyle(Paint.Style.STROKE);
	  paint.setColor(android.graphics.Color.argb(128, 0, 0, 0));
	  paint.setStrokeWidth(2);
    // The clip is still active here, so only the inner half of the 2px stroke, which is centred on
    // the oval edge, is visible.
    canvas.drawOval(rect, paint);
		} // M: onDraw()
	
	
	} // class CircleImageView
