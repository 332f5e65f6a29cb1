/*
 * Inflates a fixed layout into this RelativeLayout, looks up its title text and two buttons, and
 * configures them from the styled attributes read in the constructor. The constructor reads the
 * attribute array and passes it through setupWidget to one setup method per child. It then
 * recycles the array, so the array is only valid during that sequence. Callers attach click
 * handling afterwards through the two listener setters, which hand the listener straight to the
 * matching button.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.StyleableIds;

public class ActionBar extends RelativeLayout {

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;

	/**
	 * コンストラクタ 
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater
			.from(context)
			.inflate(R.layout.action_bar, this, true);
		
		// The lookups must follow inflation, because these children exist only once the layout is
		// attached to this view.
		titleView = (TextView)findViewById(R.id.action_bar_title);
		leftButton = (Button)findViewById(R.id.action_bar_left_button);
		rightButton = (Button)findViewById(R.id.action_bar_right_button);
		
		// Stays null when no attribute set is given, and every setup method treats null as "no
		// attributes" and hides its view.
		TypedArray attributeArray = null;
		if (attrs != null) {
			attributeArray = getContext().obtainStyledAttributes(
					attrs, StyleableIds.ActionBar, 0, 0);
		}
		
		// 属性をUIに設定する
		setupWidget(attributeArray);
		
		// Recycling comes last because all setup methods read values out of the array.
		if (attributeArray != null) {
			attributeArray.recycle();
		}
	}
	
	/**
	 * 属性値を各Viewに適用する
	 * @param attributeArray TypedArray
	 */
	private void setupWidget(TypedArray attributeArray) {
	
		setupTitle(attributeArray);
		setupLeftButton(attributeArray);
		setupRightButton(attributeArray);
	}
	
	/**
	 * タイトルの設定を行う
	 * @param attributeArray TypedArray
	 */
	private void setupTitle(TypedArray attributeArray) {
		// 属性0: タイトル
		if (attributeArray == null || !attributeArray.hasValue(0)) {
			// GONE takes the title out of the layout entirely when index 0 of the styleable has no
			// value.
			titleView.setVisibility(View.GONE);
			return;
		}
		
		// タイトルの設定
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(
				attributeArray.getText(0));		
	}
	
	/**
	 * 左ボタンの設定を行う
	 * @param attributeArray TypedArray
	 */
	private void setupLeftButton(TypedArray attributeArray) {
		// 属性1: 左ボタンの背景
		if (attributeArray == null ||
			!attributeArray.hasValue(1)) {

			// INVISIBLE, unlike GONE, hides the button but keeps its space in the layout.
			leftButton.setVisibility(View.INVISIBLE);
			return;
		}

		// 背景画像の設定
		leftButton.setBackgroundDrawable(attributeArray.getDrawable(
				1));
		leftButton.setVisibility(View.VISIBLE);
	}

    /**
     * 
     * 左ボタンのクリックリスナー設定を行う.
     * @param listener View.OnClickListener
     */
	public void setLeftButtonOnClickListener(
			View.OnClickListener listener) {
		
		// Replaces any earlier listener on the left button.
		leftButton.setOnClickListener(listener);
	}
	
	/**
	 * 右ボタンの設定を行う
	 * @param attributeArray TypedArray
	 */
	private void setupRightButton(TypedArray attributeArray) {
		// 属性2: 右ボタンの背景
		if (attributeArray == null ||
			!attributeArray.hasValue(2)) {

			// Same rule as the left button, keyed on index 2 instead of 1.
			rightButton.setVisibility(View.INVISIBLE);
			return;
		}
		
		// 背景画像の設定
		rightButton.setBackgroundDrawable(attributeArray.getDrawable(
				2));
		rightButton.setVisibility(View.VISIBLE);
	}

    /**
     * 
     * 右ボタンのクリックリスナー設定を行う.
     * @param listener View.OnClickListener
     */
	public void setRightButtonOnClickListener(
			View.OnClickListener listener) {
		
		rightButton.setOnClickListener(listener);
	}
}
