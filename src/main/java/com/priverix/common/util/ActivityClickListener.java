package com.priverix.common.util;

import android.view.View;

import java.util.HashMap;

/**
 * ClickをリッスンしActivityを起動
 *
 */
final class ActivityClickListener implements View.OnClickListener {
	final Class activityClass;
	final HashMap extras;
	
	/**
	 * コンストラクタ
	 * 
	 * @param activityClass	
	 * 				次の Activity の Class クラス
	 * @param extras 
	 * 				次の Activity に渡す文字列の Extra
	 */
	ActivityClickListener(Class activityClass, HashMap extras) {
		this.activityClass = activityClass;
		this.extras = extras;
	}
	@Override
	public void onClick(View v) {
		// Launches from the current top activity, not the clicked view's context; extras are
		// passed as String extras.
		ActivityLauncher.startActivity(activityClass, extras);
	}
}
