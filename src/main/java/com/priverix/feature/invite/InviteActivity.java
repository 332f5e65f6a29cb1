/*
 * Invite hub: every channel row gets a listener object from this package, and a "message_type"
 * extra makes onCreate start that channel's flow directly. A CursorLoader counts suggested
 * friends, and the result shows or hides the suggestion row and its badge. The campaign banner is
 * shown from AppStateHolder's pending map when that map already holds a url. Otherwise it is
 * requested through ApiClient, and InviteLinkCallback handles the reply. Facebook results return
 * through onActivityResult to fbInviteHelper.
 */
package com.priverix.feature.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.login.AnalyticsTracker;
import com.priverix.feature.login.EventDispatcher;
import com.priverix.feature.login.SocialLogin;
import com.priverix.feature.media.ImageLoader;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * 友だち招待のメインのActivity。各招待手段を表示して各機能へ分岐させる。
 */
public class InviteActivity extends BaseActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks {

	/**
	 * Set once in onCreate: "invite_friend_menu_on_webview" when any message_type extra is
	 * present, otherwise "invite_friend_menu".
	 */
	String menuType;

	// Cursors
	private static final int LOADER_SUGGESTED_COUNT = 10;

	/**
	 * Taken from the application context in onCreate; showCampaignBanner uses it for the banner
	 * image, so it must be set before that method runs.
	 */
	private ImageLoader imageLoader;
	private RelativeLayout suggestFriendsView;
	private TextView suggestedFriendBadge;
	private ImageView campaignBanner;
	/**
	 * Request code compared in onActivityResult; only results carrying this value are forwarded to
	 * fbInviteHelper.
	 */
	private int requestCode = 32665;

	/**
	 * The same object as this, assigned first in onCreate; the inviteVia methods and banner code
	 * use it as their Context, so they must not run before onCreate.
	 */
	Activity activity;

	/**
	 * Process-wide state holder whose pending map supplies the banner's url, image_url and link
	 * data.
	 */
	AppStateHolder dataManager = AppStateHolder.getInstance();

	/**
	 * Loader callback. The data is cast to Cursor, so every loader created in onCreateLoader(int, Bundle) must
	 * deliver a Cursor.
	 */
	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	/**
	 * Order matters here: activity and fbInviteHelper are assigned before the message_type
	 * branches, because the flows started there read both fields. The row listeners are attached
	 * afterwards in every case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		imageLoader = ImageLoader.getInstance(getApplicationContext());

		// キーボードを表示しないようにする
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウトをセット
		setContentView(R.layout.invite_activity);

		// アクションバーのタイトルをセット
		TextView titleTextView = (TextView)findViewById(R.id.action_bar_title);
		titleTextView.setText(getString(R.string.global_navi_item_friendings));

		// facebookInviteorを初期化。
		fbInviteHelper = new com.a.a.e("YOUR_FACEBOOK_APP_ID");

		suggestFriendsView = (RelativeLayout) findViewById(R.id.suggest_friends);
		suggestedFriendBadge = (TextView) findViewById(R.id.friend_list_suggested_friend_badge);

		// ViewのIDを取得
		RelativeLayout inviteByQrView = (RelativeLayout)findViewById(R.id.invite_by_qr);
		RelativeLayout searchFriendView = (RelativeLayout)findViewById(R.id.search_friends);
		RelativeLayout inviteByEmailView = (RelativeLayout)findViewById(R.id.invite_by_email);
		RelativeLayout inviteBySmsView = (RelativeLayout)findViewById(R.id.invite_by_sms);
		RelativeLayout inviteByFacebookView = (RelativeLayout)findViewById(R.id.invite_by_facebook);
		RelativeLayout inviteByTwitterView = (RelativeLayout)findViewById(R.id.invite_by_twitter);
		RelativeLayout inviteByMessageAppsView = (RelativeLayout)findViewById(R.id.invite_by_message_app);
		campaignBanner = (ImageView) findViewById(R.id.invite_campaign_banner);


		// Webページからのリクエストの場合、一覧のみを表示する。
		String msgType = this.getIntent().getStringExtra("message_type");

		// Any non-null message_type counts as a web-page request, even a value that matches none
		// of the branches below.
		if(msgType != null){
			menuType = "invite_friend_menu_on_webview";
		}else{
			menuType = "invite_friend_menu";
		}

		// An unrecognised message_type starts no flow; the hub rows below are still wired, so the
		// screen stays usable.
		if(msgType != null && msgType.equals("twitter")){
			InviteHelper.sendInviteByType("twitter", activity);

		}else if(msgType != null && msgType.equals("facebook")){
			inviteViaFacebook();

		}else if(msgType != null && msgType.equals("msg_apps")){
			inviteViaMessageApps();

		}else if(msgType != null && msgType.equals("email")){
			inviteViaEmail();

		}else if(msgType != null && msgType.equals("sms")){
			inviteViaSms();
		}

		suggestFriendsView.setOnClickListener(new OpenSuggestFriendsListener(this));

		// 「友だちを探す」のイベントリスナを登録
		searchFriendView.setOnClickListener(new SearchFriendClickListener(this));

		// QRコードのイベントリスナを登録
		inviteByQrView.setOnClickListener(new QrCodeClickListener(this));

		// E-mailのイベントリスナを登録
		inviteByEmailView.setOnClickListener(new EmailInviteClickListener(this));

		// SMSのイベントリスナを登録
		inviteBySmsView.setOnClickListener(new SmsInviteClickListener(this));

		// Twitterのイベントリスナを登録
		inviteByTwitterView.setOnClickListener(new TwitterShareClickListener(this));

		// Facebookのイベントリスナを登録
		inviteByFacebookView.setOnClickListener(new FacebookInviteClickListener(this));

		// MessageAppsのイベントリスナを登録
		Context context = activity.getApplicationContext();
		// The row is hidden when no supported messaging app is installed, so inviteViaMessageApps
		// is only reached from here when there is something to list.
		if (CommonUtils.hasSocialAppInstalled(context)) {
			inviteByMessageAppsView.setOnClickListener(new MsgAppsInviteClickListener(this));
		} else {
			inviteByMessageAppsView.setVisibility(View.GONE);
		}

		// 友だち候補の人数取得のためのLoaderを実行
		getSupportLoaderManager().initLoader(LOADER_SUGGESTED_COUNT, null, this);

		// Runs last, after campaignBanner has been looked up, because the banner can be shown
		// synchronously from the pending map.
		loadCampaignBanner();
	}

	/**
	 * If Facebook is already linked, this shares at once. Otherwise it registers
	 * InviteReadyCallback on the helper, initialises analytics with it, adds an
	 * InviteResultListener for status events, and starts a SocialLogin on this activity.
	 */
	final void inviteViaFacebook() {
		boolean isLinkedFacebookAcount = AppConfigPrefs.isFacebookConnected(activity.getApplicationContext());
		if (isLinkedFacebookAcount) {
			InviteHelper.shareToFacebook(fbInviteHelper, activity);
		} else {
			// Facebookのアカウント連携がない場合アカウント連携する
			fbInviteHelper.a(new InviteReadyCallback(this));
			AnalyticsTracker.init(fbInviteHelper, getApplicationContext());
			// イベント発行リスナーを登録
			EventDispatcher.addStatusListener(new InviteResultListener(this));
			final SocialLogin socialLogin = new SocialLogin(activity, fbInviteHelper, null);
			socialLogin.login();
		}
	}

	/**
	 * Adds an item for each installed messaging app (ids 10, 11 and 12); ShareItemListener
	 * receives the selection and ShareDismissListener the dismissal.
	 */
	final void inviteViaMessageApps() {
		// 「メッセージアプリから招待」ダイアログを作成
		ContextMenuDialog contextMenuDialog = new ContextMenuDialog(activity, 1);

		if(CommonUtils.isAppInstalled(getApplicationContext(), "jp.naver.line.android")){
			contextMenuDialog.addItem(getResources()
					, getString(R.string.invite_activity_line)
					, R.drawable.friendlist_add_icon_line, 10);
		}

		if(CommonUtils.isAppInstalled(getApplicationContext(), "com.kakao.talk")){
			contextMenuDialog.addItem(getResources()
					, getString(R.string.invite_activity_kakao)
					, R.drawable.friendlist_add_icon_kakao, 11);
		}

		if(CommonUtils.isAppInstalled(getApplicationContext(), "com.kayac.nakamap")){
			contextMenuDialog.addItem(getResources()
					, getString(R.string.invite_activity_nakamap)
					, R.drawable.friendlist_add_icon_nakamap, 12);
		}

		// Cancel (id 100) is always added, so the dialog has at least one item even when none of
		// the apps is installed.
		contextMenuDialog.addItem(getResources(), getString(R.string.cancel), R.drawable.icon_context_cancel, 100);
		contextMenuDialog.setOnIndexSelectedListener(new ShareItemListener(this));
		contextMenuDialog.create(getString(R.string.invite_activity_message)).show();
		contextMenuDialog.setOnDismissListener(new ShareDismissListener(this));
	}

	/**
	 * Offers picking from the friend list (id 20) or direct input (id 21), plus cancel (id 100).
	 * EmailOptionListener handles the choice and InviteDismissListener the dismissal.
	 */
	final void inviteViaEmail() {
		// 「E-mailで招待」ダイアログを作成
		ContextMenuDialog contextMenuDialog = new ContextMenuDialog(activity, 2);
		contextMenuDialog.addItem(getResources()
				, getString(R.string.invite_activity_from_friend_list)
				, R.drawable.invite_icon_email, 20);
		contextMenuDialog.addItem(getResources()
				, getString(R.string.invite_activity_from_direct_input)
				, R.drawable.invite_icon_email, 21);
		contextMenuDialog.addItem(getResources(), getString(R.string.cancel), R.drawable.icon_context_cancel, 100);
		contextMenuDialog.setOnIndexSelectedListener(new EmailOptionListener(this));
		contextMenuDialog.create(getString(R.string.invite_activity_email)).show();
		contextMenuDialog.setOnDismissListener(new InviteDismissListener(this));
	}

	/**
	 * Same shape as the email dialog, with ids 30 and 31 plus cancel 100. SmsOptionListener
	 * handles the choice and QrDismissListener receives the dismissal.
	 */
	final void inviteViaSms() {
		// 「SMSで招待」ダイアログを作成
		ContextMenuDialog contextMenuDialog = new ContextMenuDialog(activity, 3);
		contextMenuDialog.addItem(getResources()
				, getString(R.string.invite_activity_from_friend_list)
				, R.drawable.invite_icon_sms, 30);
		contextMenuDialog.addItem(getResources()
				, getString(R.string.invite_activity_from_direct_input)
				, R.drawable.invite_icon_sms, 31);
		contextMenuDialog.addItem(getResources(), getString(R.string.cancel), R.drawable.icon_context_cancel, 100);
		contextMenuDialog.setOnIndexSelectedListener(new SmsOptionListener(this));
		contextMenuDialog.create(getString(R.string.invite_activity_sms)).show();
		contextMenuDialog.setOnDismissListener(new QrDismissListener(this));
	}

	/**
	 * Started from onCreate's initLoader. Only LOADER_SUGGESTED_COUNT gets a CursorLoader, which
	 * returns _id and user_id for rows whose friend_type equals SUGGEST_FRIEND; any other id
	 * returns null.
	 */
	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		android.support.v4.content.Loader loader = null;
		switch (id) {
			case LOADER_SUGGESTED_COUNT:
				loader = new android.support.v4.content.CursorLoader(
						this,
						UserContract.userUri,
						new String[]{"_id", "user_id"},
						"friend_type = ? ",
						new String[]{FriendType.SUGGEST_FRIEND.getValueString()},
						null);
				break;
		}
		return loader;
	}

	/**
	 * Reached through onLoadFinished; loader ids other than LOADER_SUGGESTED_COUNT are ignored.
	 */
	public void onCursorLoaded(android.support.v4.content.Loader loader, Cursor cursor) {
		switch (loader.getId()) {
			case LOADER_SUGGESTED_COUNT:
				// 友だち候補が存在する場合のみ、候補の人数も表示している。
				updateSuggestedBadge(cursor);
				break;

			default:
				break;
		}
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// 処理なし
	}

	/**
	 * 友達候補の人数を表示。
	 */
	private void updateSuggestedBadge(Cursor cursor) {
		// The row's visibility depends on the raw row count, but the badge uses the number
		// AppConfigPrefs returns for the deduplicated ids. So the row can show without a badge
		// when that number is 0.
		if (cursor.getCount() > 0) {
			// 友だち候補が存在する場合のみ「友だち候補」を選択肢として表示。
			suggestFriendsView.setVisibility(View.VISIBLE);

			int count = CommonUtils.clampTo99(countSuggestedFriends(cursor));

			// A count below 1 hides the badge and also clears its text, so no stale number
			// remains.
			if (count < 1) {
				suggestedFriendBadge.setVisibility(View.GONE);
				suggestedFriendBadge.setText(null);

			} else {
				suggestedFriendBadge.setVisibility(View.VISIBLE);
				suggestedFriendBadge.setText(String.valueOf(count));
			}

		} else {
			suggestFriendsView.setVisibility(View.GONE);
		}
	}

	/**
	 * 候補のuserIdを集めて件数を取得する。
	 * @return 数
	 */
	private int countSuggestedFriends(Cursor cursor) {
		int count = 0;

		// An empty cursor fails moveToFirst and returns 0 without touching preferences. Otherwise
		// the returned count is the value of AppConfigPrefs.removeSuggestedFriends, not the set's
		// size.
		if (cursor.moveToFirst()) {
			// The TreeSet removes duplicate ids: rows with user_id "a", "a" and "b" give the set
			// {a, b}.
			TreeSet<String> suggestedIds = new TreeSet<String>();

			// 候補の中からuserIdのリストを作成。
			do {
				String suggestedId = cursor.getString(cursor.getColumnIndex("user_id"));
				// Null or empty user_id values are skipped, so such rows add nothing to the set.
				if (!CommonUtils.isEmpty(suggestedId)) {
					suggestedIds.add(suggestedId);
				}
			} while (cursor.moveToNext());

			// 候補数を返す。
			count = AppConfigPrefs.removeSuggestedFriends(getApplicationContext(), suggestedIds);
		}

		return count;
	}

	/**
	 * Activity結果を取得
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results whose request code differs from the requestCode field are not passed to
		// fbInviteHelper.
		if (this.requestCode == requestCode) {
			fbInviteHelper.a(requestCode, resultCode, data);
		}
	}

	/**
	 * キャンペーンバナー取得処理
	 */
	private void loadCampaignBanner() {
		// パラメータがある場合はそれを使う。
		String url = null;

		// The pending map may be null, in which case url stays null and the server path below is
		// taken.
		if (dataManager.getPendingMap() != null) {
			url = (String) dataManager.getPendingMap().get("url");
		}

		// パラメータにリンク先がある場合、ただちに表示しクリックイベントをセットする
		if (url != null && url.length() > 0) {
			showCampaignBanner();

		} else {
			// サーバからデータを取得
			Map<String, Object> params = new HashMap<String, Object>();
			// A non-empty url in the pending map would have shown the banner directly; this
			// request sends request_id, type and lang, and InviteLinkCallback handles the
			// response.
			params.put("request_id", CommonUtils.generateDeviceToken(activity.getApplicationContext()));
			params.put("type", "invite_get_banner");
			params.put("lang", CommonUtils.getLanguage());

			ApiClient.getInstance(activity.getApplicationContext()).sendWithCredentials(params, new InviteLinkCallback(this));
		}
	}

	/**
	 * getPendingMap() must be non-null here because it is dereferenced directly. url, targetUrl
	 * and linkUrl all read the "url" key, so the condition reduces to url being non-empty. A click
	 * passes the map and url to LinkOpenClickListener.
	 */
	final void showCampaignBanner() {
		Map<String, Object> paramsMap = dataManager.getPendingMap();
		String url = (String) paramsMap.get("url");
		String targetUrl = (String) paramsMap.get("url");
		String linkUrl = (String) paramsMap.get("url");

		if (url != null && url.length() > 0 && targetUrl != null && targetUrl.length() > 0 && linkUrl != null && linkUrl.length() > 0) {
			imageLoader.display((String) paramsMap.get("image_url"), -1, campaignBanner);

			campaignBanner.setVisibility(View.VISIBLE);
			campaignBanner.setOnClickListener(new LinkOpenClickListener(this, paramsMap, url));

		} else {
			campaignBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Created in onCreate and read by inviteViaFacebook and onActivityResult.
	 */
	com.a.a.e fbInviteHelper;

	boolean dismissed;

} // end of class
