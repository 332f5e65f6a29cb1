/*
 * Screen for uploading an image with a caption and user tags. onCreate reads file_path,
 * default_user_infos and will_delete from the Intent, starts the thumbnail task and leaves the
 * upload button disabled. Tags are kept in two lists. defaultTags come from the Intent and are
 * drawn without a delete icon. newTags start empty, and clicking one of their buttons removes that
 * tag. refreshUploadTags merges the user ids of both lists, takes out the current user and passes
 * the result to FriendSearcher. Helper listener and callback classes built with this activity call
 * its package-private members.
 */
package com.priverix.feature.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaUploadActivity extends BaseActivity {

	/**
	 * Points at this instance; used as the Context for preference lookups.
	 */
	MediaUploadActivity activity = this;

	/**
	 * Path from the file_path extra, kept for the helper classes that are given this activity.
	 */
	String filePath;

	/** 自分が選択済みでないか */
	private boolean selfNotTagged;
	/** 選択済友達ID */
	private List selectedUserIds;
	/** 編集画面 */
	private View editLayout;
	/** タグ選択画面 */
	View chooseUserTagLayout;

	/**
	 * From the will_delete extra, false when absent; it is only stored in this class.
	 */
	boolean willDelete;
	/** タグ検索結果表示リスト */
	ListView friendSearchList;
	/** タグ検索結果用Adapter */
	FriendSelectAdapter tagHelper;

	/** タグ候補検索 */
	FriendSearcher uploader = new FriendSearcher();
	/** タグ追加 */
	TextView searchTagView;

	private TextWatcher searchWatcher = new MediaUploadTextWatcher(this);

	/** デフォルトで付与いされるタグ */
	List defaultTags;
	/** 追加しているタグ */
	List newTags;

	/** 追加ボタン */
	private View.OnClickListener addClickListener = new MediaUploadAddClickListener(this);
	/** 選択状態変更 */
	SelectionChangeListener searchListener = new MediaUploadCheckCallback(this);
	/** タグ検索欄タップ */
	private View.OnClickListener searchClickListener = new MediaUploadCaptionClickListener(this);
	/** キャプション編集 */
	TextView captionText;

	/** 決定ボタン */
	private View.OnClickListener uploadClickListener = new MediaUploadConfirmClickListener(this);
	/**
	 * Disabled in onCreate; nothing in this class enables it again.
	 */
	Button uploadButton;

	/** メッセージ表示 */
	private View noFriendSearchFirst;
	private View noFriendSearchResult;
	/** 検索結果ヘッダ */
	private TextView friendListHeader;
	/** 決定ボタン有効 */
	Button friendSelectStartButton;
	/** 決定ボタン無効 */
	private Button friendSelectStartButtonDis;

	/**
	 * findViews must run before the search list and buttons are set up. defaultTags and newTags
	 * must both exist before renderTags, which iterates over each.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.media_upload);

		Intent intent = getIntent();

		filePath = intent.getStringExtra("file_path");
		List defaultUserInfos = (List) intent.getSerializableExtra("default_user_infos");
		// Defaults to false when the extra is absent.
		willDelete = intent.getBooleanExtra("will_delete", false);

		searchTagView = (TextView) findViewById(R.id.media_upload_search_tag);
		captionText = (TextView) findViewById(R.id.caption_edit_text);

		chooseUserTagLayout = findViewById(R.id.choose_user_tag_layout);
		editLayout = findViewById(R.id.edit_layout);
		findViews();

		searchTagView.setOnClickListener(searchClickListener);

		uploadButton = (Button) findViewById(R.id.upload_button);
		uploadButton.setOnClickListener(uploadClickListener);
		uploadButton.setEnabled(false);

		TextView titleView = (TextView) findViewById(R.id.action_bar_title);
		titleView.setText(R.string.action_bar_title_upload_image);

		captionText.setVisibility(View.VISIBLE);

		loadThumbnail();

		// default_user_infos must be a non-null List of Intents carrying user_id and name; see
		// toUserTags.
		defaultTags = toUserTags(defaultUserInfos);
		newTags = new ArrayList();
		renderTags();

		friendSearchList.setFastScrollEnabled(true);
		friendSearchList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

		friendSelectStartButton.setText(R.string.add);
		friendSelectStartButtonDis.setText(R.string.add);

		friendSelectStartButton.setOnClickListener(addClickListener);
		searchTagView.addTextChangedListener(searchWatcher);

		updateEmptyState(true, 0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While the tag panel is showing, Back fades it out and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && chooseUserTagLayout.getVisibility() == View.VISIBLE) {
			animateEditPanel(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Returns a new list holding first's items, then second's. Neither input changes and
	 * duplicates stay; e.g. [A] and [A, B] give [A, A, B].
	 */
	List concatLists(List first, List second) {
		List both = new ArrayList(first);
		both.addAll(second);
		return both;
	}

	/**
	 * Keeps the first occurrence of each item by equals, in order; e.g. [A, B, A] gives [A, B].
	 */
	List removeDuplicates(List list) {
		List unique = new ArrayList();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object item = i.next();
			if (!unique.contains(item)) {
				unique.add(item);
			}
		}
		return unique;
	}

	/**
	 * selectedUserIds lists default ids, then new ids. selfNotTagged is true only when the current
	 * user's id was in neither list; e.g. defaults [A, self] and new [B] give [A, B] and false.
	 */
	void refreshUploadTags(String searchText) {
		selectedUserIds = concatLists(extractUserIds(filterUserTags(defaultTags)), extractUserIds(filterUserTags(newTags)));
		selfNotTagged = !selectedUserIds.remove(UserPrefs.getUserId(activity));
		submitUpload(searchText);
	}

	/** サムネイル読み込み */
	private void loadThumbnail() {
		// ThumbnailLoadTask gets this activity and the image view and is started at once from
		// onCreate.
		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		new ThumbnailLoadTask(this, imageView).execute();
	}

	/**
	 * Each item must be an Intent with user_id and name extras. A null result from UserContact.of
	 * aborts with RuntimeException("assert").
	 */
	List toUserTags(List userInfos) {
		List existingTags = new ArrayList();
		for (Iterator i = userInfos.iterator(); i.hasNext();) {
			Intent item = (Intent) i.next();
			String userId = item.getStringExtra("user_id");
			String name = item.getStringExtra("name");
			UserContact contact = UserContact.of(userId, name);
			if (contact == null) {
				throw new RuntimeException("assert");
			}
			existingTags.add(contact);
		}
		return existingTags;
	}

	/** 既存のものは削除不可表示 */
	final void renderTags() {
		// Defaults come first, then new tags; the row is emptied first so each call redraws the
		// full set.
		ViewGroup wrapLayout = (ViewGroup) findViewById(R.id.tag_wrap_layout);
		wrapLayout.removeAllViews();

		for (Iterator i = defaultTags.iterator(); i.hasNext();) {
			Contact tag = (Contact) i.next();
			View tagView = createTagView(wrapLayout, tag, true);
			wrapLayout.addView(tagView);
		}

		for (Iterator i = newTags.iterator(); i.hasNext();) {
			Contact tag = (Contact) i.next();
			View tagView = createTagView(wrapLayout, tag, false);
			wrapLayout.addView(tagView);
		}
	}

	/**
	 * Default tags hide delete_image_view and get no click listener, so they cannot be removed
	 * here. New tags get a RemoveItemClickListener bound to that tag.
	 */
	private View createTagView(ViewGroup wrapLayout, Contact tag, boolean isDefault) {
		View tagButton = getLayoutInflater().inflate(R.layout.media_btn_tag, wrapLayout, false);
		((TextView) tagButton.findViewById(R.id.text_view)).setText(tag.getName());
		if (isDefault) {
			tagButton.findViewById(R.id.delete_image_view).setVisibility(View.GONE);
		} else {
			tagButton.setOnClickListener(new RemoveItemClickListener(this, tag));
		}
		return tagButton;
	}

	/** user_idを持つタグのみを返す */
	List filterUserTags(List tags) {
		// Keeps only UserContact instances, in order.
		List userTags = new ArrayList();

		for (Iterator i = tags.iterator(); i.hasNext();) {
			Contact tag = (Contact) i.next();
			if (tag instanceof UserContact) {
				userTags.add((UserContact) tag);
			}
		}

		return userTags;
	}

	final List extractUserIds(List userTags) {
		// Maps each UserContact to its userId, keeping order and duplicates.
		List userIds = new ArrayList();
		for (Iterator i = userTags.iterator(); i.hasNext();) {
			UserContact tag = (UserContact) i.next();
			userIds.add(tag.userId);
		}
		return userIds;
	}

	/** タグ選択パネル表示アニメーション */
	void animateEditPanel(boolean enable) {

		// Both directions disable friendSelectStartButton and run a 300 ms fade.
		// EditPanelShowListener or HideAnimationListener handles the end of the fade. Hiding shows
		// the edit layout but leaves the panel VISIBLE here.
		if (enable) {
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(300);
			friendSelectStartButton.setEnabled(false);
			animation.setAnimationListener(new EditPanelShowListener(this));
			chooseUserTagLayout.setAnimation(animation);
			chooseUserTagLayout.invalidate();
			animation.start();
			chooseUserTagLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		} else {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			friendSelectStartButton.setEnabled(false);
			animation.setAnimationListener(new HideAnimationListener(this));
			chooseUserTagLayout.setAnimation(animation);
			chooseUserTagLayout.invalidate();
			animation.start();
			editLayout.setVisibility(View.VISIBLE);
		}
	}

	/** findViewするやつら */
	private void findViews() {
		friendSearchList = (ListView) findViewById(R.id.friend_search_list);
		noFriendSearchFirst = findViewById(R.id.no_firend_search_first);
		noFriendSearchResult = findViewById(R.id.no_firend_search_result);
		friendListHeader = (TextView) findViewById(R.id.friend_list_item_header);
		friendSelectStartButton = (Button) findViewById(R.id.friend_select_start_button);
		friendSelectStartButtonDis = (Button) findViewById(R.id.friend_select_start_button_dis);
	}

	void setSubmitEnabled(boolean enabled) {
		// The active and disabled add buttons take turns being visible; INVISIBLE keeps their
		// space.
		if (enabled) {
			friendSelectStartButton.setVisibility(View.VISIBLE);
			friendSelectStartButtonDis.setVisibility(View.INVISIBLE);
		} else {
			friendSelectStartButton.setVisibility(View.INVISIBLE);
			friendSelectStartButtonDis.setVisibility(View.VISIBLE);
		}
	}

	/** タグ候補ユーザーを検索 */
	private void submitUpload(String tagName) {
		// Must follow refreshUploadTags, which sets selectedUserIds and selfNotTagged.
		uploader.search(
				getApplicationContext(),
				tagName,
				selectedUserIds,
				selfNotTagged,
				new MediaUploadCursorCallback(this),
				new MediaUploadMergeCallback(this));
	}

	/** 0検索 / 0件の場合 */
	void updateEmptyState(boolean prepare, int totalCount) {
		// prepare wins over any count; otherwise 0 shows the no-result message, and a positive
		// count shows the list with a counted header.
		if (prepare) {
			noFriendSearchFirst.setVisibility(View.VISIBLE);
			noFriendSearchResult.setVisibility(View.INVISIBLE);
			friendSearchList.setVisibility(View.INVISIBLE);
			friendListHeader.setVisibility(View.GONE);
		} else if (totalCount == 0) {
			noFriendSearchFirst.setVisibility(View.INVISIBLE);
			noFriendSearchResult.setVisibility(View.VISIBLE);
			friendSearchList.setVisibility(View.INVISIBLE);
			friendListHeader.setVisibility(View.GONE);
		} else {
			noFriendSearchFirst.setVisibility(View.INVISIBLE);
			noFriendSearchResult.setVisibility(View.INVISIBLE);
			friendSearchList.setVisibility(View.VISIBLE);
			friendListHeader.setVisibility(View.VISIBLE);
			friendListHeader.setText(getString(R.string.friend_search_item_title_result, totalCount));
		}
	}
}
