/*
 * Entry screen that decides where a launch goes. onCreate sends a one-time launch analytics
 * request; routeOnLaunch then prepares services, reads the launch URI and picks a route. It either
 * hands off to a voice call, forwards a user who finished the tutorial to HomeActivity, an allowed
 * next screen or a deep link target, or shows sign-up, login and optional Facebook buttons.
 * Sign-up and login screens are started for a result, and their returned Intent becomes the next
 * screen. Most routes end in finish(), and onResume closes the screen once the tutorial is done.
 */
package com.priverix.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.WebViewActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.RegType;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.RequestBuilder;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.abtest.AbTestChecker;
import com.priverix.feature.from_share.SelectShareActivity;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.login.AnalyticsTracker;
import com.priverix.feature.login.EventDispatcher;
import com.priverix.feature.login.SocialLogin;
import com.priverix.feature.media.MediaDetailActivity;
import com.priverix.feature.passcode.PasscodeLockManager;
import com.priverix.feature.profile.ProfileActivity;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.feature.setting.SettingActivity;
import com.priverix.feature.setting.SettingsRequests;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.feature.tracking.TrackingManager;
import com.priverix.feature.tutorial.LoginActivity;
import com.priverix.feature.tutorial.NewRegisterActivity;
import com.priverix.feature.voice_talk.VoiceTalkActivity;
import com.priverix.feature.voice_talk.VoiceTalkService;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.EventBus;
import com.priverix.system.api.HashtableCallback;
import com.priverix.system.service.ContactsUpdateReceiveService;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Application entrance screen after loaded.<br>
 *
 */
public class EntranceActivity extends BaseActivity implements View.OnClickListener  {

    SocialLogin facebookLogin;
    private com.a.a.e facebookSession;
    /**
     * Request code of every screen started through startActivityWithExtras; onActivityResult uses
     * it to pick the sign-up/login branch.
     */
    private int registerRequestCode = 1;
    /**
     * onActivityResult passes results that carry this request code on to the Facebook session
     * object.
     */
    private int facebookRequestCode = 32665;
    /**
     * Data URI of the launching intent, set in initServices; null selects the plain HomeActivity
     * path in handleNextIntent.
     */
    private Uri launchUri;
    private ApiClient apiClient;
    /**
     * Query parameters of the deep link, filled by handleDeepLink and read by
     * requestUserByFollowToken.
     */
    Map queryParams = new HashMap();

    /**
     * Bound to the looper of the thread that constructs the activity, and shared with
     * QrCodeCallback.
     */
    private Handler handler = new Handler();
    private HashtableCallback followTokenCallback = new QrCodeCallback(this, handler);

    /**
    * {@inheritDoc}
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null A/B test type marks the first launch. Analytics are sent once, and storing the
        // type stops later launches from sending them again.
        if (AppConfigPrefs.getAbTestType(getApplicationContext()) == null) {
            sendLaunchAnalytics();
            AppConfigPrefs.setAbTestType(getApplicationContext(), "1:b");
        }
        routeOnLaunch();
    }

    private void sendLaunchAnalytics() {
        Map data = new HashMap();
        data.put("type", "analytics_launch");
        data.put("device_id", UserPrefs.getDeviceId(getApplicationContext()));
        data.put("os", "A");
        data.put("os_ver", "" + Build.VERSION.SDK_INT);                            // os version
        data.put("model_name", Build.MODEL);                                       // device model

        try {
            // Looks up this app's own package; a NameNotFoundException is rethrown unchecked.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            data.put("app_id", "" + pInfo.packageName);
            data.put("app_ver", "" + pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        data.put("lang", Locale.getDefault().getLanguage());
        ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
        // No callback is passed for this request.
        apiClient.requestApi(data, null);
    }

    private void sendFacebookTapAnalytics() {
        Map data = new HashMap();
        data.put("type", "analytics_facebook_tap");
        data.put("device_id", UserPrefs.getDeviceId(getApplicationContext()));
        ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
        apiClient.requestApi(data, null);
    }

    /**
     * <p>Routing by device condition</p>
     */
    private void routeOnLaunch() {
        // Services and launchUri are set up before any routing branch, including the voice call
        // branch.
        initServices();
        apiClient = ApiClient.getInstance(this);
        
        boolean tutorialDone = AppConfigPrefs.isTutorialDone(getApplicationContext());

        EventBus.addListener("stamp_notification", new LastUpdateCallback(this));
        EventBus.addListener("announce_summary", new UnreadCountCallback(this));

        // An active voice call takes over. A launch coming from the call screen just closes, and
        // any other launch reopens VoiceTalkActivity; nothing else in routing runs.
        if (VoiceTalkService.isActive) {
            if ("voice_talk".equals(getIntent().getStringExtra("from"))) {
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), VoiceTalkActivity.class));
                finish();
            }
            return;
        }

        new ProviderUpdateTask(this).execute();

        //tutorial登録済みの場合、画面表示なし。次のActivityへジャンプ
        if (tutorialDone) {
            TrackingManager.getInstance().trackInstall(this);
            handleNextIntent();
            return;
        }

        // Without a finished tutorial, an existing Facebook login goes straight into
        // completeSim(true), and a pending tutorial login opens LoginActivity. In every case
        // showEntranceLayout still runs afterwards; it sets this screen's layout and calls
        // initFacebook again.
        if (SocialLogin.isLoggedIn(getApplicationContext())) {
            initFacebook();
            completeSim(true);
        } else if (AppConfigPrefs.isTutorialLoginStatus(getApplicationContext())) {
            openLogin();
        }

        showEntranceLayout();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public void onResume() {
        super.onResume();
        // Once the tutorial is marked done, returning to this screen closes it instead of showing
        // the buttons again.
        if (AppConfigPrefs.isTutorialDone(getApplicationContext())) {
            finish();
        }
    }
    
    final void handleNextIntent() {
        Intent i = getIntent();

        Class nextClass = (Class) i.getSerializableExtra("next_class");
        // A next_class that is not on the isNextScreen list is dropped, so the launch falls
        // through to the deep link or HomeActivity path.
        if (nextClass != null && !isNextScreen(nextClass)) {
            nextClass = null;
        }

        if (nextClass != null) {
            Intent intent = new Intent(getApplicationContext(), nextClass);
            Bundle arg = i.getBundleExtra("next_bundle");
            if (arg != null) {
                intent.putExtras(arg);
            }
            // HomeActivity on the talk tab is started first and the target after it, so the target
            // sits on top and Back returns to the talk tab.
            Intent loadTalk = new Intent(getApplicationContext(), HomeActivity.class);
            loadTalk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loadTalk.putExtra("tab", "tab_talk");
            startActivity(loadTalk);
            startAndFinish(intent);
        } else if (launchUri == null) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startAndFinish(intent);
        } else {
            handleDeepLink();
        }
    }

    // The screens that the app's own notifications, popup, feed, QR and share flows send on to.
    private static boolean isNextScreen(Class<?> clazz) {
        return clazz == TalkActivity.class || clazz == ProfileActivity.class
                || clazz == MediaDetailActivity.class || clazz == ProfilePopupActivity.class
                || clazz == SelectShareActivity.class;
    }

    private void handleDeepLink() {
        Intent settingInit = new Intent();
        String queryString = launchUri.getQuery();

        // Each &-separated piece is split at its first '=' only: cd=ab=c gives key cd and value
        // ab=c, and a piece with no '=' is skipped. Pairs go into both the settingInit extras and
        // queryParams.
        String[] params = queryString == null ? "".split("&") : queryString.split("&");
        for (String param : params) {
            String[] p = param.split("=", 2);
            if (p.length == 2) {
                settingInit.putExtra(p[0], p[1]);
                queryParams.put(p[0], p[1]);
            }
        }
        String link = launchUri.getPath();

        // Mail confirmation link: sends the cd code as email_recv_code, then opens SettingActivity
        // with InitialView 3 plus all query pairs as extras. A failure while sending is swallowed,
        // so the settings screen opens either way.
        if (link.equals("/mail_recv")) {
            try {
                Hashtable data = new Hashtable();
                data.put("type", "mail_auth");
                data.put("request_id", CommonUtils.generateDeviceToken(getApplicationContext()));
                data.put("email_recv_code", settingInit.getStringExtra("cd"));
                apiClient.sendWithCredentials(data, new EmailChangeCallback(this));
            } catch (Exception e) {
                // do nothing.
            }
            settingInit.putExtra("InitialView", 3);
            startActivity(new Intent(this, SettingActivity.class).putExtras(settingInit));
            finish();
        } else if (link.equals("/regist")) {
            startActivity(new Intent(this, HomeActivity.class));
            // Opens HomeActivity with a WebViewActivity page on top and stores birthday show
            // status 2.
            SettingsRequests.setBirthdayShowStatus(getApplicationContext(), 2);
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", "https://ssl.service.example/tutorial"));
            finish();
        } else if (link.startsWith("/follow_token")) {
            startActivity(new Intent(this, HomeActivity.class));
            requestUserByFollowToken();
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

    }

    /**
     * <p>Initialize of entrance activity layout</p>
     */
    private void showEntranceLayout() {
        // The Facebook button exists only in the entrance layout, so its click listener is bound
        // only when the A/B check is on. The sign-up and login buttons exist in both layouts.
        if(AbTestChecker.isEnabled(this)){
            //Facebookボタンが表示されているエントランス画面
            setContentView(R.layout.entrance);
        }else{
            //Facebookボタンが無いエントランス画面
            setContentView(R.layout.entrance_no_fb);
        }

        Button reg = (Button)this.findViewById(R.id.reg_sign_up);
        Button login = (Button)this.findViewById(R.id.reg_login);
        reg.setOnClickListener(this);
        login.setOnClickListener(this);

        if(AbTestChecker.isEnabled(this)){
            Button faceLogin = (Button)this.findViewById(R.id.reg_facebook_login);
            faceLogin.setOnClickListener(this);
        }
        initFacebook();
    }

    /**
     * <p>Prepare facebook connect</p>
     */
    private void initFacebook() {
        // Builds the session object, then hands it to AnalyticsTracker and to a new SocialLogin
        // with MediaStorage.userFields. Each call replaces both fields.
        facebookSession = new com.a.a.e("YOUR_FACEBOOK_APP_ID");
        facebookSession.a(new LoadCompleteListener(this));
        AnalyticsTracker.init(facebookSession, this);
        facebookLogin = new SocialLogin(this, facebookSession, MediaStorage.userFields);
    }

    /**
     * Maps a button id to its registration type; any other view gives null, which onClick then
     * ignores.
     */
    private RegType toRegistrationType(View v) {
        RegType type = null;
        switch (v.getId()) {
            case R.id.reg_sign_up:
                type = RegType.New;
                break;
            case R.id.reg_facebook_login:
                type = RegType.Facebook;
                break;
            case R.id.reg_login:
                type = RegType.Login;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // The gate is closed before the type is known and is reopened only by releaseTap in
        // BaseActivity.onResume, so one press is handled per resume.
        if (tapAllowed) {
            tapAllowed = false;
            RegType type = toRegistrationType(v);
            if (RegType.New == type) {
                AppConfigPrefs.setRegType(getApplicationContext(), RegType.New);
                completeSim(false);
            } else if (RegType.Facebook == type) {
                sendFacebookTapAnalytics();
                AppConfigPrefs.setRegType(getApplicationContext(), RegType.Facebook);
                completeSim(true);
            } else if (RegType.Login == type) {
                AppConfigPrefs.setRegType(getApplicationContext(), RegType.Login);
                openLogin();
            }
        }
    }

    /**
     * With a stored user id and connect key, the flow continues locally: Facebook without a login
     * starts the Facebook login, and every other case opens the sign-up screen. Without them the
     * registration request is sent first, and isFacebook is passed to its callback.
     */
    private void completeSim(boolean isFacebook) {
        if (UserPrefs.getUserId(getApplicationContext()) != null
                && UserPrefs.getConnectKey(getApplicationContext()) != null) {
            if (isFacebook) {
                if (!SocialLogin.isLoggedIn(getApplicationContext())) {
                    startFacebookLogin();
                } else {
                    openSignUp();
                }
            } else {
                openSignUp();
            }
        } else {
            submitRegistration(isFacebook);
        }
    }

    private void submitRegistration(boolean isFacebook) {
        Hashtable param = new Hashtable();
        param = RequestBuilder.buildRegStart(getApplicationContext());
        // Any exception while sending is dropped, which leaves the user on the entrance screen.
        try {
            apiClient.requestApi(param, new UserLoginCallback(this, isFacebook));
        } catch (Exception e) {
            // ignored
        }
    }

    final void startFacebookLogin() {
        EventDispatcher.addStatusListener(new StartupListener(this));
        facebookLogin.login();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-up and login screens return the next screen's Intent in data; on RESULT_OK it is
        // started and this screen closes. Their other results, and results with unknown request
        // codes, are ignored.
        if (registerRequestCode == requestCode) {
            if(resultCode == RESULT_OK){
                startActivity(data);
                finish();
            }
        } else if (facebookRequestCode == requestCode) {
            facebookSession.a(requestCode, resultCode, data);
        }
    }

    /**
     * <p>Facebookのセッション情報を送信し、プロフィールを要求する</p>
     */
    final void submitFacebookToken() {
        // A null request shows an error toast. Otherwise a progress dialog is shown and handed to
        // ProfilePicCallback together with the request.
        Hashtable data = RequestBuilder.buildFbProfileRequest(getApplicationContext(), facebookSession.b(), facebookSession.c());
        if (data == null) {
            String s = getString(R.string.reg_facebook_login_error);
            UiHelper.showToast(s);
        } else {
            try {
                ProgressDialog dialog =  ProgressDialog.show(this, null, getText(R.string.loading));
                apiClient.sendWithCredentials(data, new ProfilePicCallback(this, dialog));
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Each map entry becomes a string extra, and a null map adds none. The screen is always
     * started for a result with registerRequestCode, so the outcome returns to onActivityResult.
     */
    private void startActivityWithExtras(Class<?> clazz, Map<String, String> data) {
        Intent intent = new Intent(getApplicationContext(), clazz);
        if (data != null) {
            for (String key : data.keySet()) {
                intent.putExtra(key, data.get(key));
            }
        }
        startActivityForResult(intent, registerRequestCode);
    }

    final void openSignUp() {
        startActivityWithExtras(NewRegisterActivity.class, null);
    }

    private void openLogin() {
        startActivityWithExtras(LoginActivity.class, null);
    }

	/**
	 * Starts the target first and the passcode lock second, so the lock sits above the target;
	 * then the entrance closes.
	 */
	private void startAndFinish(final Intent intent) {
		this.startActivity(intent);
		if (PasscodeLockManager.isLockRequired()) {
			PasscodeLockManager.launchLock(this);
		}
		finish();
	}
    
    /**
     * <p>Background service that synchronizing contacts.</p>
     */
    private void initServices() {
        // Stored here rather than in routeOnLaunch, so anything that reads launchUri must run
        // after initServices.
        launchUri = getIntent().getData();
        ensureDataDirectory();
        if (SettingsPrefs.isContactSyncEnabled(getApplicationContext())) {
            startService(new Intent(getApplicationContext(), ContactsUpdateReceiveService.class));
        }
        AppConfigPrefs.resetNewFriendThreshold(getApplicationContext());
    }

    /**
     * <p>Ensure the data directory exists.</p>
     */
    private void ensureDataDirectory() {
        File f = new File(MediaStorage.cacheDir);
        // mkdir creates only the last path segment and returns false both when it fails and when
        // the directory already exists; the result is ignored either way.
        if (!f.mkdir()) {
            //no retrying
        }
    }

    private void requestUserByFollowToken() {
        Map map = new HashMap();
        map.put("type", "user_by_follow_token");
        map.put("request_id", CommonUtils.generateDeviceToken(MyApplication.getInstance()));
        // Reads the value saved by handleDeepLink; without a follow_token parameter the map gets
        // null for this key.
        map.put("follow_token", queryParams.get("follow_token"));

        apiClient.sendWithCredentials(map, followTokenCallback);
    }
    
}
