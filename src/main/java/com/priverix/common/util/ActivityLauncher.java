package com.priverix.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priverix.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ActivityLauncher {
	
	/**
     * 最上位 Task の最上位 Activity を取得
	 */
	public static Activity getTopActivity() {
		return MyApplication.getCurrentActivity();
	}
	
	/**
     * 最上位 Task の最上位 Activity から次の Activity を起動
	 */
	public static void startActivity(Class clazz) {
		startActivity(clazz, (Map) null);
	}
	
	/**
     * 最上位 Task の最上位 Activity から次の Activity を起動
	 */
	public static void startActivity(Class clazz, Map params) {
		startActivity(clazz, params, getTopActivity());
	}
	
	/**
     * 指定された Activity から次の Activity を起動
	 */
	public static void startActivity(Class clazz, Map params, Activity sender) {
		// The intent is built with the application context, but the sender launches it.
		Intent intent = new Intent(sender.getApplicationContext(), clazz);
		
		if (params != null) {
			// Every key and value must be a String or the cast fails; a null map adds no extras.
			for (Object key : params.keySet()) {
				intent.putExtra((String) key, (String) params.get(key));
			}
		}
		
		sender.startActivity(intent);
	}
	
	/**
     * OnClickListener を生成
	 */
	public static View.OnClickListener createClickListener(Class clazz, HashMap params) {
		// The params map is kept by reference, so later changes affect each click.
		return new ActivityClickListener(clazz, params);
	}
	
	/**
     * 指定された Activity から結果を受け取る形で次の Activity を起動
	 */
	public static void startActivityForResult(Class clazz, Map params, Activity sender, int providerId) {
		Intent intent = new Intent(sender.getApplicationContext(), clazz);
		
		if (params != null) {
			for (Object key : params.keySet()) {
				intent.putExtra((String) key, (String) params.get(key));
			}
		}
		
		// providerId is the request code the sender later gets back with the result.
		sender.startActivityForResult(intent, providerId);
	}
}
