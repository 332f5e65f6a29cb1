/*
 * Hosts a view-based settings UI in one activity by keeping a stack of inflated layouts. showView
 * pushes and displays a layout, popView goes back one, and the back key leaves the activity only
 * when one view remains. The intent chooses the first layout through InitialView, and through
 * ViewID (an int or a numeric string) it can name a menu item to act on at once. Menu taps go
 * through handleMenuClick, which pushes a subview, opens a web page or starts another activity.
 * Views that extend SettingViewBase get onAttach when shown and onDetach when removed.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.ActivityLauncher;
import com.priverix.common.util.Navigator;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.debug.DebugActivity;
import com.priverix.feature.friend.BlockedUserListActivity;
import com.priverix.feature.profile.ProfileActivity;
import com.priverix.feature.stamp.StampManagementActivity;

import java.util.Stack;

/**
 * 設定画面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Holds the inflated views in the order shown, with the top one on screen. After onCreate it
	 * always holds at least one view, because popView keeps the bottom view.
	 */
	private Stack viewStack;
	private Context appContext;
	/**
	 * Set through setResultListener; onActivityResult forwards every result to it when one is set.
	 */
	private com.a.a.e resultListener;
	private BroadcastReceiver emailChangeReceiver;

	public SettingActivity()
	{
		// Created once per instance, so the same receiver object is registered in onCreate and
		// unregistered in onDestroy.
		emailChangeReceiver = new SettingAccountReceiver(this);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();
		viewStack = new Stack();
		viewStack.clear();

		// 起動時に指定された設定メニューの表示
        Intent intent = getIntent();
		// このinit時にID指定されている場合は開く
        int viewId = intent.getIntExtra("ViewID", -1);
		// A string ViewID overrides the int one, so "12" gives 12, and a non-numeric string throws
		// NumberFormatException.
		if (intent.getStringExtra("ViewID") != null)
		{
	        viewId = Integer.valueOf(intent.getStringExtra("ViewID"));
		}
        // Only the main menu layout gets the button wiring below. InitialView 0, 2, 3 or 4 opens a
        // subview directly, without that wiring.
        int viewIdMenu = layoutForView(intent.getIntExtra("InitialView", -1));
        showView(viewIdMenu);
        
        if (viewIdMenu == R.layout.setting_main)
        {
    		// 設定
    		final TextView titleView = (TextView) findViewById(R.id.action_bar_title);
    		titleView.setText(getResources().getString(R.string.action_bar_title_setting));
    		
        	// Every id here must exist in setting_main as a TextView or a subclass such as Button,
        	// because each one is cast and given this activity as its click handler.
        	int[] menuList = {
        		R.id.setting_announce,
        		R.id.setting_profile,
        		R.id.setting_account,
        		R.id.setting_notification,
        		R.id.setting_phonecall,
        		R.id.setting_privacy,
        		R.id.setting_album,
        		R.id.setting_stamp,
        		R.id.setting_synccontacts,
        		R.id.setting_blocklist,
        		R.id.setting_about,
        		R.id.setting_help,
        		R.id.setting_contact,
        		R.id.setting_debug,
        		R.id.setting_debug2
        	};
        	// デバッグメニューは非表示
    		findViewById(R.id.setting_debug).setVisibility(View.GONE);
    		findViewById(R.id.setting_debug2).setVisibility(View.GONE);
        	// メニュー生成
        	for (int menu_id : menuList) 
        	{
        		((TextView) findViewById(menu_id)).setOnClickListener(this);
        	}
        	
    		// お知らせ
    		final Button announceBtn = (Button) findViewById(R.id.setting_announce);
			// The icon is set or cleared on each create, so the announce button shows it only for
			// an unread count above zero.
			if (SettingsPrefs.getUnreadNewsCount(null) > 0)
			{
				// 未読がある場合、新着アイコンを表示する
				announceBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_icon_new, 0, 0, 0);
			} 
			else 
			{
				announceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
        }
        
		// ViewIDが指定されている時はメニュー処理を起動
        if (-1 != viewId) 
        {
   	        // Runs after the first view is shown, so a ViewID that maps to a subview is pushed on
   	        // top of it and back returns to it.
   	        handleMenuClick(viewId);
        }

        // Paired with the unregisterReceiver call in onDestroy, using the same receiver object.
        registerReceiver(emailChangeReceiver, new IntentFilter("email_change"));
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Only the top view is detached here; views lower on the stack were not detached when they
		// were covered.
		View view = (View)viewStack.peek();
		if (view instanceof SettingViewBase)
		{
			SettingViewBase base = (SettingViewBase)view;
			base.onDetach();
		}
		
		unregisterReceiver(emailChangeReceiver);
	}

	/** 初期表示の指定からレイアウトリソースを返します。 */
	private int layoutForView(int viewId) 
	{
		int viewIdLayout;
		switch (viewId) 
		{
			case -1: viewIdLayout = R.layout.setting_main; break;
			case 0: viewIdLayout =R.layout.setting_debug_view; break;
			case 2: viewIdLayout =R.layout.setting_password_view; break;
			case 3: viewIdLayout =R.layout.setting_email_view; break;
			case 4: viewIdLayout =R.layout.setting_facebook_view; break;
			default: viewIdLayout =R.layout.setting_main; break;
		}
		return viewIdLayout;
	}
	
	public void onBackPressed()
	{
		if (!popView())
		{
			super.onBackPressed();
		}
	}

    /**
     * Inflates the layout without a parent and shows it in place of the current view; the old view
     * stays on the stack so popView can return to it.
     */
    public void showView(int resourceID)
    {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(resourceID, null);
        viewStack.push(view);
        super.setContentView((View) viewStack.peek());
        
		if (view instanceof SettingViewBase)
		{
			SettingViewBase base = (SettingViewBase)view;
			base.onAttach();
		}
    }

    /**
     * Returns false and leaves the stack unchanged when only the bottom view remains, so
     * onBackPressed then closes the activity. Otherwise it detaches the top view and shows the one
     * beneath it.
     */
    public boolean popView()
    {
        if (viewStack.size() > 1)
        {
			View view = (View)viewStack.pop();
			if (view instanceof SettingViewBase)
			{
				SettingViewBase base = (SettingViewBase)view;
				base.onDetach();
			}
			setContentView((View)viewStack.peek());
            return true;
        }
		else
		{
			return false;
		}
    }
    
    public void onClick(View view)
	{
	    handleMenuClick(view.getId());
	}
    
    /**
     * Opens the page only while tapAllowed is true and clears the flag first, so a double tap
     * opens one page; this method never sets the flag back.
     */
    private void openUrlOnce(String url)
    {
    	if (tapAllowed)
    	{
    		tapAllowed = false;
    		Navigator.openInWebView(getApplicationContext(), url);
    	}
    }
    
	public void setResultListener(com.a.a.e resultListener)
	{
		this.resultListener = resultListener;
	}

    /**
     * A result is ignored when no listener has been set.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		if(resultListener != null)
		{
			resultListener.a(requestCode, resultCode, data);
		}
    }

    /**
     * メニュー選択時の振り分け
     * @param viewId
     */
    final void handleMenuClick(int viewId) 
	{
        switch (viewId)
        {
            case R.id.setting_about: 
            	showView(R.layout.setting_about_view); 
            	break;
            case R.id.setting_account: 
            	showView(R.layout.setting_account_view); 
            	break;
            case R.id.setting_account_email:
            	showView(R.layout.setting_email_view); 
            	break;
            case R.id.setting_account_facebook: 
            	showView(R.layout.setting_facebook_view); 
            	break;
            case R.id.setting_album: 
            	showView(R.layout.setting_album_view); 
            	break;
            case R.id.setting_debug: 
            	showView(R.layout.setting_debug_view); 
            	break;
            case R.id.setting_debug2: 
            {
            	Intent intent = new Intent(appContext, DebugActivity.class);
            	startActivity(intent);
            	break;
            }
            case R.id.setting_announce: 
            	openUrlOnce("https://ssl.app.example/_announce");
            	// The unread count is reset and the icon cleared even when openUrlOnce skipped the
            	// page because tapAllowed was false.
            	SettingsPrefs.setUnreadNewsCount(appContext, 0);
            	Button button = (Button) findViewById(R.id.setting_announce);
        		button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            	break;
            case R.id.setting_notification: 
            	showView(R.layout.setting_notification_view); 
            	break;
            case R.id.setting_phonecall: 
            	showView(R.layout.setting_phonecall_view); 
            	break;
            case R.id.setting_privacy: 
            	showView(R.layout.setting_privacy_view); 
            	break;
			// プロフィール
            case R.id.setting_profile:
				if (tapAllowed)
				{
					tapAllowed = false;
					Intent intent = new Intent(appContext, ProfileActivity.class);
					intent.putExtra("user_id", UserPrefs.getUserId(getApplicationContext()));
					startActivity(intent);
				}
				break;
            case R.id.setting_stamp:
            	if (tapAllowed)
            	{
            		tapAllowed = false;
            		ActivityLauncher.startActivity(StampManagementActivity.class);
            	}
            	break;
            case R.id.setting_synccontacts: 
            	showView(R.layout.setting_synccontacts_view); 
            	break;
            case R.id.setting_blocklist:
				if (tapAllowed)
				{
					tapAllowed = false;
					startActivity(new Intent(appContext, BlockedUserListActivity.class));
				}
				break;
            case R.id.setting_help: 
            	openUrlOnce("https://ssl.app.example/help");
            	break;
            case R.id.setting_contact: 
            	openUrlOnce("https://ssl.app.example/inquiry");
            	break;
        }
	}
}
