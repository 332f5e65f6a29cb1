/*
 * Manages the Facebook link status. onAttach creates a session object, hands it to the activity as
 * its result listener and to AnalyticsTracker, and registers two EventDispatcher listeners. It
 * then shows the linked or unlinked state according to SocialLogin.isLoggedIn, and onDetach
 * removes the listeners in reverse order. The two show methods swap the status text, button label
 * and click listener, so one button serves as both connect and disconnect.
 */
package com.priverix.feature.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.data.provider.RequestBuilder;
import com.priverix.feature.login.AnalyticsTracker;
import com.priverix.feature.login.EventDispatcher;
import com.priverix.feature.login.SocialLogin;
import com.priverix.feature.profile.ProfileEditActivity;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SettingViewFacebook extends SettingViewBase {

	private TextView syncStatusText;
	private Button syncButton;
	/**
	 * Recreated on each attach, replacing any earlier instance.
	 */
	com.a.a.e facebookSession;
	/**
	 * Built once with this view and reused for every attach. The instances removed in onDetach
	 * must be the ones that were added, so these fields are never reassigned.
	 */
	private FacebookLoginHandler connectionListener = new FacebookLoginHandler(this);
	private FacebookConnectCallback syncListener = new FacebookConnectCallback(this);
	
	SocialLogin facebookHelper;
	UiHelper progressDialog = new UiHelper();

	public SettingViewFacebook(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach(){
		super.onAttach();

		// title bar
		TextView actionBarTitle = (TextView)findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources().getString(R.string.setting_account_facebook));

		// facebook session
        facebookSession = new com.a.a.e("YOUR_FACEBOOK_APP_ID");
        
    	// The activity field inherited from the base receives the new session as its result
    	// listener.
    	activity.setResultListener(facebookSession);
    	
        AnalyticsTracker.init(facebookSession, activity);
        EventDispatcher.addLifecycleListener(connectionListener);
        EventDispatcher.addStatusListener(syncListener);

        // views
        syncStatusText = (TextView)findViewById(R.id.setting_facebook_sync_current);
        syncButton = (Button)findViewById(R.id.setting_facebook_sync_button);

        // Login state decides the initial button mode. Each show method replaces the button's
        // listener, so switching later only needs a call to the other one.
        if (SocialLogin.isLoggedIn(context)) {
    		showSyncedState();
    	} else {
    		showUnsyncedState();
    	}
	}

	@Override
	public void onDetach(){
		EventDispatcher.removeStatusListener(syncListener);
		EventDispatcher.removeLifecycleListener(connectionListener);
		super.onDetach();
	}

	final void startSyncRequest(){
		// Builds the request from the two session values. The view's context must be an Activity,
		// since it is cast to one below.
		Hashtable<String, String> params = RequestBuilder.buildFbProfileRequest(
				context, facebookSession.b(), facebookSession.c());

		// The progress dialog is shown only while the activity is not finishing.
		if (!((Activity)getContext()).isFinishing()) {
			progressDialog.showProgress(getResources().getString(R.string.dialog_nw_processing), (Activity)getContext());
		}

		// If sending throws, the dialog is dismissed here and the exception is not rethrown.
		try {
			ApiClient.getInstance(context).sendWithCredentials(params, new FacebookResponseHandler(this));
		} catch (Exception e) {
			progressDialog.dismissProgress();
		}
	}

	final void openProfileEdit(){
		Intent intent = new Intent(context, ProfileEditActivity.class);
    	// Android requires NEW_TASK when an activity is started from a context that is not an
    	// Activity.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	Map<String, String> profile = FacebookPrefs.getProfile(context);
    	// Copied into a HashMap so the extra is Serializable; a plain Map has no putExtra
    	// overload.
    	intent.putExtra("preset_values_facebook", new HashMap<String, String>(profile));
    	context.startActivity(intent);
	}
	
	final void showSyncedState(){
		String lastName = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "last_name");
		String firstName = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "first_name");
		
		
		// A Japanese locale joins last then first with no space; other locales use first, a space,
		// then last. With last "A" and first "B", that gives "AB" or "B A".
		String name = CommonUtils.isJapanese() ? lastName + firstName : firstName + " " + lastName;

		syncStatusText.setText(getResources().getString(R.string.setting_facebook_sync_done, name));
		syncButton.setText(getResources().getString(R.string.setting_facebook_sync_button_disconnect));
		syncButton.setOnClickListener(new FacebookDisconnectClickListener(this));
	}

	final void showUnsyncedState(){
		syncStatusText.setText(getResources().getString(R.string.setting_facebook_not_sync));
		syncButton.setText(getResources().getString(R.string.setting_facebook_sync_button));
		syncButton.setOnClickListener(new FacebookConnectClickListener(this));
	}
}
