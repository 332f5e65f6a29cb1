/*
 * Login flow built as a two-page ViewFlipper, a login page followed by a contact-sync page.
 * setupPages inflates each page, stores its id and its PageChangeListener, and tells each page its
 * index; pages compare that index with the value passed to onPageSelected. A saved tutorial state
 * can reopen the flow on the sync page. When the activity is destroyed with the sync flag set, it
 * starts a SyncTask, and onComplete clears the flag.
 */
package com.priverix.feature.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.common.ui.widget.FlipperActivity;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.ui.widget.PageChangeListener;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.service.SyncListener;
import com.priverix.system.service.SyncTask;

public class LoginActivity extends FlipperActivity implements SyncListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_regist_login_base);
		setupPages();
		// Passes the displayed child's index, which matches the index each page received through
		// setViewFlipperID.
		onPageSelected(flipper.getDisplayedChild());
	}

	public void setupPages() {
		flipper = (ViewFlipper) findViewById(R.id.reg_flipper);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each layout's root must be a FlipperPageLayout that also implements PageChangeListener,
		// as the casts below require.
		int[] pages = new int[] { R.layout.new_regist_login_view, R.layout.new_regist_synccontacts_view };
		View[] views = new View[pages.length];
		pageIds = new int[views.length];
		pageListeners = new PageChangeListener[views.length];
		for (int i = 0; i < pages.length; i++) {
			// インスタンス化してViewFlipperに追加
			views[i] = inflater.inflate(pages[i], null);
			flipper.addView(views[i]);

			// レイアウトIDを保持
			pageIds[i] = views[i].getId();

			// 各保持したview の onSelected メソッドを必要に応じて呼ぶためLISTにして保持しておく
			pageListeners[i] = (PageChangeListener) views[i];

			// それぞれに、自分が何番目のViewFlipper かを知らせる
			((FlipperPageLayout) views[i]).setViewFlipperID(i);
		}

		// 再開時Viewflipperを最新ステータスにする
		if (AppConfigPrefs.isTutorialLoginStatus(getApplicationContext())
				&& !AppConfigPrefs.isTutorialDone(getApplicationContext())) {
			flipper.setDisplayedChild(1);
			refreshPage();
		}

		loadAnimations();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sync runs after the activity is gone; the task gets the application context and this
		// activity as its listener.
		boolean flag = AppConfigPrefs.isTutorialSyncContacts(getApplicationContext());
		if (flag) {
			startContactSync();
		}
	}

	private void startContactSync() {
		SyncTask syncTask = new SyncTask(getApplicationContext(), this);
		syncTask.execute(new String[0]);
	}

	// SyncTaskが完了したら呼びだされる
	@Override
	public void onComplete(boolean caches) {
		// 情報を同期完了
		AppConfigPrefs.setTutorialSyncContacts(getApplicationContext(), false);
	}
}
