/*
 * Lays out children from left to right and starts a new row when the next child would pass the
 * available width. onMeasure measures every child and sums the row heights to size itself.
 * onLayout repeats the same wrapping rule to place the children, so the two methods must keep
 * matching arithmetic. A spacing of 4dp follows each child horizontally and each row vertically.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子要素を横に並べ、幅に収まらない場合は折り返す.
 */
public class WrapLayout
	extends ViewGroup
	{
	private int verticalSpacing;
	private int horizontalSpacing;

		/**
		 * コンストラクタ.
		 * @param context コンテキスト
		 */
    public WrapLayout(Context context)
    	{
    	super(context);
        initSpacing();
    	}

    /**
     * XMLとかに直に使う場合に使用するコンストラクタ.
     * @param context コンテキスト
     * @param attrs XMLで指定された属性
     */
    public WrapLayout(Context context, AttributeSet attrs)
        {
        super(context, attrs);
        initSpacing();
        }

    /**
     * 子要素間の間隔を初期化する.
     */
    private void initSpacing()
        {
        float density = getResources().getDisplayMetrics().density;
        this.horizontalSpacing = Math.round(4 * density);
        this.verticalSpacing = Math.round(4 * density);
        }	/* initSpacing() */

		@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	    {
		final int modePassedHeight = MeasureSpec.getMode(heightMeasureSpec);

    int passedWidth = MeasureSpec.getSize(widthMeasureSpec);
    final int passedHeight = MeasureSpec.getSize(heightMeasureSpec);
    // Under an AT_MOST height, children may be as tall as that bound; under EXACTLY or UNSPECIFIED
    // they are measured with unbounded height.
    final int heightMeasureSpecChild = modePassedHeight == MeasureSpec.AT_MOST ?
        MeasureSpec.makeMeasureSpec(passedHeight, MeasureSpec.AT_MOST) :
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    int lineWidth = 0;
    int lineHeight = 0;
    final int count = getChildCount();
    int totalHeight = 0;
    for (int i = 0; i < count; i++)
      {
      final View child = getChildAt(i);
      child.measure(
          MeasureSpec.makeMeasureSpec(passedWidth, MeasureSpec.AT_MOST),
          heightMeasureSpecChild);
      
      /* 横並びにして収まらなかったらここで改行 */
      final int childWidth = child.getMeasuredWidth();
      // Trailing spacing is left out of the test: with width 100, spacing 4 and three children 40
      // wide, the line reaches 44 after the first and 88 after the second, and 88 + 40 = 128 > 100
      // wraps the third.
      if (lineWidth + childWidth > passedWidth)
        {
        lineWidth = 0;
        totalHeight += lineHeight;
        lineHeight = 0;
        }
      // A row is as tall as its tallest child plus the vertical spacing, so in the example above,
      // rows of 20px children each add 24.
      lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + verticalSpacing);
      lineWidth += childWidth + horizontalSpacing;
      } // for

    // The last row is added after the loop, which brings the example to 48.
    totalHeight += lineHeight;

    int measuredWidth = passedWidth;
    int measuredHeight = passedHeight;
    // EXACTLY keeps the given height; otherwise the summed rows are used, capped by the bound
    // under AT_MOST.
    if (modePassedHeight != MeasureSpec.EXACTLY)
      {
      measuredHeight = totalHeight;

      if (modePassedHeight == MeasureSpec.AT_MOST)
        {
        measuredHeight = Math.min(totalHeight, passedHeight);
        }
      }

    setMeasuredDimension(measuredWidth, measuredHeight);
	    }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
      {
      final int count = getChildCount();
      // The wrap test uses the laid-out width, which gives the same rows as measuring when the
      // parent honours the measured width.
      final int width = r - l;

      int xPos = 0;
      int yPos = 0;
      int lineHeight = 0;
      for (int i = 0; i < count; i++)
        {
        final View child = getChildAt(i);

        final int childwidth = child.getMeasuredWidth();
        if (xPos + childwidth > width)
          {
          xPos = 0;
          // lineHeight already includes the vertical spacing, so consecutive rows are separated by
          // it.
          yPos += lineHeight;
          lineHeight = 0;
          }
        lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + verticalSpacing);
   
        // Each child is placed at its measured size from the top of its row, so shorter children
        // align to the top.
        child.layout(xPos, yPos, xPos + childwidth, yPos + child.getMeasuredHeight());
        xPos += childwidth + horizontalSpacing;
        }
      }

  }	/* class WrapLayout */
