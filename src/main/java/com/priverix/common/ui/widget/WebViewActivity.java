/*
 * Shows a web page in a WebView, with the URL taken from the launching intent, and handles command
 * links from the page. onCreate picks a layout and title for a few known service pages, or a plain
 * or floating layout with a close button otherwise. It then syncs cookies through ApiClient,
 * enables JavaScript, clears the cache, installs custom clients and loads the URL.
 * handleUrlCommand acts on the paths close, open, reload, invite, stamp and mail, but only while
 * the current page is on the service domain. A WebView URL stored in AppConfigPrefs is cleared on
 * back, finish and destroy when it matches the page shown.
 */
package com.priverix.common.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.UiHelper;
import com.priverix.common.util.UrlRouter;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewによる画面を表示する.
 */
public class WebViewActivity extends BaseActivity
	{
	@Override
	protected void onPause() 
		{
		super.onPause();
		// Any progress shown through sessionTracker is dismissed when the activity leaves the
		// foreground.
		sessionTracker.dismissProgress();
		} // M: onPause
	
	
	UiHelper sessionTracker = new UiHelper();
	
	/** 対象WebView.*/
	WebView webView;
	/** 戻ってきたとき再リロードするためのページ. */
	String reloadUrl;
	private Context appContext;
	Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// Activityクラス自身のコンテキスト(thisと同じ)
		this.activity = this;
		
		Bundle extra = getIntent().getExtras();
		if (extra == null)
			{
			// Starting without extras fails immediately, and the "url" extra is expected among
			// them.
			throw new RuntimeException("no url");
			} // if
		this.currentUrl = extra.getString("url");
		// Each known service page gets the action-bar layout with its own title, and two of them
		// also turn the right button into a close button.
		if (this.currentUrl.equals("https://ssl.service.example/_announce"))
			{
			super.setContentView(R.layout.webview_with_actionbar);
			((TextView)findViewById(R.id.action_bar_title)).setText(R.string.action_bar_title_announce);
			}
		else if (this.currentUrl.equals("https://ssl.service.example/help"))
			{
			super.setContentView(R.layout.webview_with_actionbar);
			((TextView)findViewById(R.id.action_bar_title)).setText(R.string.action_bar_title_help);
			}
		else if (this.currentUrl.equals("https://ssl.service.example/inquiry"))
			{
			super.setContentView(R.layout.webview_with_actionbar);
			((TextView)findViewById(R.id.action_bar_title)).setText(R.string.action_bar_title_contact);
			}
		else if (this.currentUrl.equals("https://ssl.service.example/rules"))
			{
			super.setContentView(R.layout.webview_with_actionbar);
			((TextView)findViewById(R.id.action_bar_title)).setText(R.string.action_bar_title_regulation);
			findViewById(R.id.action_bar_right_button).setBackgroundResource(
					R.drawable.actionbar_btn_close_selector);
			findViewById(R.id.action_bar_right_button).setOnClickListener(new WebViewFinishListener(this));
			}
		else if (this.currentUrl.equals("https://ssl.service.example/privacy"))
			{
			super.setContentView(R.layout.webview_with_actionbar);
			((TextView)findViewById(R.id.action_bar_title)).setText(R.string.action_bar_title_privacy_policy);
			findViewById(R.id.action_bar_right_button).setBackgroundResource(
					R.drawable.actionbar_btn_close_selector);
			findViewById(R.id.action_bar_right_button).setOnClickListener(new WebViewFinishListener(this));
			}
		else if (this.currentUrl.equals("https://ssl.service.example/_invite_email"))
			{
			super.setContentView(R.layout.webview_with_actionbar);
			((TextView)findViewById(R.id.action_bar_title)).setText(R.string.action_bar_title_invite_mail);
			}
		else
			{
		  // デフォルトの表示スタイル:閉じるボタン表示あり.
      boolean isFloating = getIntent().getBooleanExtra("floating", false);
  		// The "floating" extra, false by default, chooses between the floating and the plain
  		// layout, and both layouts must contain a close_button.
  		super.setContentView(isFloating ?
  				R.layout.webview_floating : R.layout.webview);
			((Button)findViewById(R.id.close_button)).setOnClickListener(new WebViewCloseListener(this));
			}
		
		// Cookies are synced before the WebView is set up and the first page is requested.
		ApiClient.getInstance(appContext).syncCookies();

		// Looked up only after setContentView, because every layout chosen above supplies
		// webview_webview.
		this.webView = (WebView)findViewById(R.id.webview_webview);
    WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
    // Passing true also removes the cache files on disk.
    this.webView.clearCache(true);	/* ひとまずキャッシュはクリア */

    setupCustomWebView();

    // The load comes last so the clients installed in setupCustomWebView handle the first page.
    this.webView.loadUrl(this.currentUrl);
		} // M: onCreate

	
	/**
	 * 独自のWebView設定に。.
	 */
	private void setupCustomWebView()
		{
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebViewClient UrlInterceptWebViewClient = new UrlInterceptWebViewClient(this);
		this.webView.setWebViewClient(UrlInterceptWebViewClient);
		
		WebChromeClient wvcc = new SilentWebChromeClient(this);
		this.webView.setWebChromeClient(wvcc);
		} // setupCustomWebView()


	/**
	 * ドメインがサービスのドメインのファミリーか否かを判別する.
	 * @param domainName ドメイン名
	 * @return service.example or *.service.exampleであるなら<b>真</b>
	 */
	boolean isAppDomain(String domainName)
		{
		// True for the bare service domain or any host ending in a dot followed by it; a host that
		// merely ends in the same letters without the dot returns false.
		if (domainName == null)
			{
			return false;
			} // if
		if (domainName.equals("service.example"))
			{
			return true;
			} // if
		if (domainName.endsWith(".service.example"))
			{
			return true;
			} // if
		return false;
		} // M: isServiceDomain()
	
		
	/**
	 * WebViewから呼ばれたURLのパスに応じたコマンドを処理する.
	 * @param view 対象WebView
	 * @param uri コマンドURI
	 */
	final void handleUrlCommand(WebView view, Uri uri)
		{
		final String pageUrl = view.getUrl();
		// Commands are honoured only while the page shown is itself on the service domain, and a
		// null page URL counts as off-domain.
		if (pageUrl == null || !isAppDomain(Uri.parse(pageUrl).getHost()))
			{
			return;
			} // if
		final String command = uri.getPath();
		Map<String,String> parameters = new HashMap<String, String>();
		final String parametersStr = uri.getQuery();
		// Pairs are split on & and then on the first =, so "a=1&b=x=y&c" yields a→1 and b→x=y,
		// while c, which has no =, is dropped. A missing query yields one empty piece and no
		// entries, and a later duplicate key overwrites an earlier one.
		for (final String s : (parametersStr == null ? "" : parametersStr).split("&"))
			{
			final String[] param = s.split("=", 2);
			if (param.length == 2)
				{
				parameters.put(param[0], param[1]);
				}
			}
		
		if (command.equals("/close"))
			{
			finish();
			}
		else if (command.equals("/open"))
			{
			// The url query parameter is handed to any installed app that can view it.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("url")));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can open this URL; stay on the current page.
			}
			}
		else if (command.equals("/reload"))
			{
			// Loads reloadUrl rather than the current page.
			view.loadUrl(this.reloadUrl);
			}
		else if (command.startsWith("/invite"))
			{
			// invite and stamp match by prefix, so their subpaths route too, and both finish this
			// activity after routing.
			UrlRouter.routeInviteUrl(getApplicationContext(), uri.getPath(), parameters);
			finish();
			}
		else if (command.startsWith("/stamp"))
			{
			UrlRouter.routeStampUrl(uri.getPath(), parameters);
			finish();
			}
		// bind /mail?entry_ids=1,2,3,4
		else if (command.equals("/mail"))
			{
			// entry_ids is a comma list, e.g. "1,2,3" gives three ids.
			String[] ids = uri.getQueryParameter("entry_ids").split(",");
			submitMailEntries(ids);
			}
		} // handleUrlCommand()
	
	
	/**
	 * メール送信対象のIDを配列で指定、これらに一括送信する.
	 * @param idArray ID配列
	 */
	private void submitMailEntries(String[] idArray)
		{
		// Flushes the WebView's cookies before the loader starts.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		
		// The loader id is the current time in whole seconds, so calls made in different seconds
		// start separate loaders.
		getSupportLoaderManager().initLoader(
				(int)(System.currentTimeMillis() / 1000L),
				null,
				new InviteEmailLoaderCallbacks(this, idArray, this));
		} // submitMailEntries()
	
	/**
	 * 現在表示中のURI.
	 */
	String currentUrl;
	
	@Override
	public void onBackPressed()
		{
		clearStoredWebViewUrl();
		super.onBackPressed();
		} // M: onBackPressed

	/**
	 * 表示中のURLが保存済みのURLと同じであれば、その記録を消去する.
	 */
	private void clearStoredWebViewUrl()
	{
		// Compares parsed Uris rather than raw strings, and clears the stored end date and URL
		// together only when they match.
		if (this.currentUrl != null &&
				AppConfigPrefs.getWebViewUrl(getApplicationContext()) != null &&
				Uri.parse(this.currentUrl).equals(Uri.parse(AppConfigPrefs.getWebViewUrl(getApplicationContext()))))
		{
			AppConfigPrefs.setWebViewEndDate(getApplicationContext(), null);
			AppConfigPrefs.setWebViewUrl(getApplicationContext(), null);
		} // if
	} // clearStoredWebViewUrl()

	@Override
	protected void onDestroy()
		{
		// Clearing here as well covers exits that go through neither back nor finish.
		clearStoredWebViewUrl();
		
    // WebViewClientを解除する
		this.webView.setWebViewClient(null);
		
		super.onDestroy();
		} // M: onDestroy()

		
	@Override
	public void finish()
		{
		// finish is overridden so that finishes triggered by commands also clear the stored URL.
		clearStoredWebViewUrl();
		super.finish();
		} // M: finish

	
	} // class WebViewActivity
