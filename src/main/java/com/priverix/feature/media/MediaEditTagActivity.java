/*
 * Screen for editing the user tags of an existing media item. For the owner it also shows caption
 * editing and a delete button, and the public-status row is shown when the current user is among
 * the tags. onCreate reads media_id, image_url, user_infos, is_owner, public_status and caption
 * from the launching Intent, turns user_infos into UserContact tags and draws them. refreshTags
 * collects the tagged user ids, notes whether the current user is among them and passes both to
 * FriendSearcher.search, whose two callbacks fill the result list. Additions and removals go to
 * MediaApi.updateTags behind a progress dialog, and fetchMediaDetails reloads the item through
 * TagLoadCallback. Helper listener classes built with this activity call its package-private
 * members.
 */
package com.priverix.feature.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** タグ編集 */
public class MediaEditTagActivity extends BaseActivity {

	/**
	 * Points at this instance; used as the Context for dialogs, preferences and API calls, and
	 * reached by TagDeleteClickListener as activity.activity.
	 */
	MediaEditTagActivity activity = this;

	/** タグ検索結果表示リスト */
	ListView friendSearchList;
	/** 画像サムネイル読み込み */
	private ImageLoader imageLoader;
	/** タグ検索結果用Adapter */
	FriendSelectAdapter friendAdapter;
	/** タグ候補検索 */
	FriendSearcher uploader = new FriendSearcher();

	/** 編集画面 */
	private View editLayout;
	/** タグ検索画面 */
	View chooseUserTagLayout;
	/** タグ検索語句入力 */
	TextView searchTagView;
	/** 検索語句入力監視 */
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	/** 削除ボタン */
	private View deleteButton;

	/** 公開、非公開 */
	private RelativeLayout publicStatusLayout;
	/** 公開状態トグル */
	CompoundButton publicStatusToggle;

	/** キャプション修正テキスト */
	TextView captionText;

	/** 追加ボタン */
	private View.OnClickListener addClickListener = new PublicToggleClickListener(this);

	/** 選択状態変更 */
	SelectionChangeListener searchListener = new TagListCheckCallback(this);
	/** タグ検索欄タップ */
	private View.OnClickListener searchClickListener = new SaveCaptionClickListener(this);
	/** メッセージ表示 */
	private View noFriendSearchFirst, noFriendSearchResult;
	/** 検索結果ヘッダ */
	private TextView friendListHeader;

	/** 決定ボタン有効 */
	private Button friendSelectStartButton;
	/** 決定ボタン無効 */
	private Button friendSelectStartButtonDis;

	/** 決定ボタン */
	private View.OnClickListener submitClickListener = new ConfirmResultClickListener(this);

	/** 対象画像ID */
	private String mediaId;
	/** タグ情報 */
	private List userInfos;

	/** 自分がタグ付けされていないか */
	private boolean selfNotTagged;
	/** タグ付け済みユーザーID(自分を除く) */
	private List userIds;

	/** タグ一覧 */
	List tags;

	/** 削除ボタン */
	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	/**
	 * The order in onCreate matters: findViews must run before the search list and buttons are set
	 * up. publicStatusLayout must also be looked up before showTags, which sets its visibility.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.media_edit_tag);

		Intent intent = getIntent();
		// Kept for every later updateTags and fetchImageInfo call.
		mediaId = intent.getStringExtra("media_id");
		String thumbUrl = intent.getStringExtra("image_url");
		// Expected to be a List of Intents, each carrying user_id and name extras; toUserTags
		// converts it.
		userInfos = (List) intent.getSerializableExtra("user_infos");

		boolean owner = intent.getBooleanExtra("is_owner", false);
		PublicStatus status = (PublicStatus) intent.getSerializableExtra("public_status");

		String caption = intent.getStringExtra("caption");

		imageLoader = ImageLoader.getInstance(getApplicationContext());

		searchTagView = (TextView) findViewById(R.id.media_upload_search_tag);

		editLayout = findViewById(R.id.edit_layout);
		chooseUserTagLayout = findViewById(R.id.choose_user_tag_layout);

		// Fills friendSearchList, the empty-state views, the header and both add buttons, which
		// the lines below use.
		findViews();

		searchTagView.setOnClickListener(searchClickListener);
		View submitUploadButton = findViewById(R.id.upload_button);
		submitUploadButton.setOnClickListener(submitClickListener);
		TextView titleView = (TextView) findViewById(R.id.action_bar_title);
		titleView.setText(R.string.action_bar_title_edit_image);

		friendSearchList.setFastScrollEnabled(true);
		friendSearchList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		friendSelectStartButton.setText(R.string.add);
		friendSelectStartButtonDis.setText(R.string.add);

		friendSelectStartButton.setOnClickListener(addClickListener);
		searchTagView.addTextChangedListener(searchWatcher);

		deleteButton = findViewById(R.id.delete_button);
		captionText = (TextView) findViewById(R.id.caption_edit_text);
		publicStatusLayout = (RelativeLayout) findViewById(R.id.public_status_layout);
		publicStatusToggle = (CompoundButton) findViewById(R.id.public_status_toggle_button);

		deleteButton.setOnClickListener(deleteClickListener);
		captionText.setText(caption);
		// Any status other than PUBLIC, including a missing extra (null), leaves the toggle off.
		publicStatusToggle.setChecked(status == PublicStatus.PUBLIC);
		loadImage(thumbUrl);
		tags = toUserTags(userInfos);
		showTags(tags);

		// Non-owners keep the visibility these views have in the layout.
		if (owner) {
			captionText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}
		// Starts in the before-search state: the first-search message is shown, and the list and
		// header are hidden.
		updateEmptyState(true, 0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While the tag panel is showing, Back fades the panel out and consumes the event instead
		// of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && chooseUserTagLayout.getVisibility() == View.VISIBLE) {
			animateTagPanel(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		// Hands image_view back to the ImageLoader that filled it in loadImage.
		imageLoader.recycleImage(imageView);

	}

	/**
	 * Rebuilds the exclusion list from the current tags on every search. List.remove returns true
	 * only when the current user's id was present, so selfNotTagged is true exactly when it was
	 * absent; e.g. tags for user A and self give userIds [A] and selfNotTagged false.
	 */
	void refreshTags(String searchText) {
		userIds = extractUserIds(filterUserTags(tags));
		selfNotTagged = !userIds.remove(UserPrefs.getUserId(activity));
		submitTags(searchText);
	}

	/** 画像情報再読込 */
	void fetchMediaDetails(Dialog dialog) {
		// A caller that already shows a dialog passes it in so the same one stays up through the
		// reload; null opens a new loading dialog.
		if (dialog == null) { // ダイアログ未指定時は新規に表示する
			dialog = ProgressDialog.show(activity, null, getText(R.string.loading));
		}
		// TagLoadCallback receives this activity both as the screen and as its Context, along with
		// the dialog it must close.
		MediaApi.getInstance().fetchImageInfo(activity, mediaId, new TagLoadCallback(this, this, dialog));
	}

	/**
	 * タグ情報をパース
	 *
	 * @throws JSONException
	 */
	List parseTags(JSONArray tagsJson) throws JSONException {
		// Each element's tag_type picks a TagObjectType, which parses that element; the array
		// order is kept, and an empty array yields an empty list.
		List tags = new ArrayList();
		for (int i = 0, limit = tagsJson.length(); i < limit; i++) {
			JSONObject tagJson = tagsJson.getJSONObject(i);
			TagObjectType type = TagObjectType.fromValue(tagJson.getInt("tag_type"));
			tags.add(type.parseObject(tagJson));
		}
		return tags;
	}

	/**
	 * Every item must be an Intent with user_id and name extras. If UserContact.of returns null
	 * for any item, the whole conversion fails with RuntimeException("assert"), and a null list
	 * fails on iterator().
	 */
	private List toUserTags(List userInfos) {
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

	/** タグ追加と公開状態の更新を実行する */
	void updateTagsAndStatus(List tagIds, PublicStatus publicStatus) {
		// Every added id is sent as a user tag, so tagTypes is a parallel list of the same length;
		// e.g. ids [A, B] give [USER, USER]. The deletion lists are null, and publicStatus travels
		// in the same request.
		List tagTypes = new ArrayList(tagIds.size());
		for (Iterator i = tagIds.iterator(); i.hasNext();) {
			i.next();
			tagTypes.add(TagObjectType.USER);
		}
		Dialog dialog = ProgressDialog.show(activity, null, getText(R.string.loading));
		MediaApi.getInstance().updateTags(
				activity,
				mediaId,
				tagTypes,
				tagIds,
				null,
				null,
				publicStatus,
				new UpdateResultCallback(this, activity, dialog));
	}

	/**
	 * Removes exactly one tag by sending one-element type and id lists as the deletion arguments,
	 * with the add lists and public status null; DeleteResultCallback handles the reply and the
	 * dialog.
	 */
	void removeTag(Contact tag) {
		List delIds = new ArrayList(1);
		delIds.add(tag.getId());
		List delTypes = new ArrayList(1);
		delTypes.add(tag.getType());
		Dialog dialog = ProgressDialog.show(activity, null, getText(R.string.loading));
		MediaApi.getInstance().updateTags(
				activity,
				mediaId,
				null,
				null,
				delTypes,
				delIds,
				null,
				new DeleteResultCallback(this, activity, dialog));
	}

	/**
	 * removeAllViews comes first so repeated calls redraw the row instead of stacking buttons;
	 * each tag's button opens a delete confirmation for that tag.
	 */
	void showTags(List tags) {
		ViewGroup wrapLayout = (ViewGroup) findViewById(R.id.tag_wrap_layout);
		wrapLayout.removeAllViews();

		for (Iterator i = tags.iterator(); i.hasNext();) {
			Contact tag = (Contact) i.next();
			View tagButton;
			tagButton = getLayoutInflater().inflate(R.layout.media_btn_tag, wrapLayout, false);
			((TextView) tagButton.findViewById(R.id.text_view)).setText(tag.getName());
			tagButton.setOnClickListener(new TagDeleteClickListener(this, tag));
			wrapLayout.addView(tagButton);
		}

		// The public-status row is visible only when the current user's id is among the tagged
		// user ids.
		List userIds = extractUserIds(filterUserTags(tags));

		if (!userIds.contains(UserPrefs.getUserId(activity))) {
			publicStatusLayout.setVisibility(View.GONE);
		} else {
			publicStatusLayout.setVisibility(View.VISIBLE);
		}
	}

	/** user_idを持つタグのみを返す */
	private List filterUserTags(List tags) {
		// Keeps only UserContact instances, in order; other Contact kinds are dropped.
		List userTags = new ArrayList();
		for (Iterator i = tags.iterator(); i.hasNext();) {
			Contact tag = (Contact) i.next();
			if (tag instanceof UserContact) {
				userTags.add((UserContact) tag);
			}
		}
		return userTags;
	}

	private List extractUserIds(List userTags) {
		// Maps each UserContact to its userId field, keeping order and any duplicates.
		List userIds = new ArrayList();
		for (Iterator i = userTags.iterator(); i.hasNext();) {
			UserContact tag = (UserContact) i.next();
			userIds.add(tag.userId);
		}
		return userIds;
	}

	final List extractUserIdsFromIntents(List userInfos) {
		// Reads the user_id extra of each Intent in order; an Intent without one adds null.
		List userIds = new ArrayList();
		for (Iterator i = userInfos.iterator(); i.hasNext();) {
			Intent userInfo = (Intent) i.next();
			userIds.add(userInfo.getStringExtra("user_id"));
		}
		return userIds;
	}

	private void loadImage(String imageUrl) {
		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		imageLoader.display(imageUrl, R.drawable.noimage_pics, imageView);
	}

	/** タグ選択パネル表示アニメーション */
	void animateTagPanel(boolean enable) {

		// Both directions run a 300 ms alpha fade on the tag panel. Showing makes the panel
		// visible and hides the edit layout at once. Hiding shows the edit layout but leaves the
		// panel VISIBLE during the fade, so what happens after the fade is up to
		// EditTagAnimationListener.
		if (enable) {
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(300);
			chooseUserTagLayout.setAnimation(animation);
			chooseUserTagLayout.invalidate();
			animation.start();
			chooseUserTagLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		} else {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			animation.setAnimationListener(new EditTagAnimationListener(this));
			chooseUserTagLayout.setAnimation(animation);
			chooseUserTagLayout.invalidate();
			animation.start();
			editLayout.setVisibility(View.VISIBLE);
		}
	}

	/** findViewするやつら */
	private void findViews() {

		// Called from onCreate before any of these views are used.
		friendSearchList = (ListView) findViewById(R.id.friend_search_list);
		noFriendSearchFirst = findViewById(R.id.no_firend_search_first);
		noFriendSearchResult = findViewById(R.id.no_firend_search_result);
		friendListHeader = (TextView) findViewById(R.id.friend_list_item_header);
		friendSelectStartButton = (Button) findViewById(R.id.friend_select_start_button);
		friendSelectStartButtonDis = (Button) findViewById(R.id.friend_select_start_button_dis);
	}

	void setSubmitEnabled(boolean enabled) {
		// Swaps two buttons rather than toggling one: the active button and its disabled twin take
		// turns being visible. INVISIBLE keeps each one's space in the layout.
		if (enabled) {
			friendSelectStartButton.setVisibility(View.VISIBLE);
			friendSelectStartButtonDis.setVisibility(View.INVISIBLE);
		} else {
			friendSelectStartButton.setVisibility(View.INVISIBLE);
			friendSelectStartButtonDis.setVisibility(View.VISIBLE);
		}
	}

	/** タグ候補ユーザーを検索 */
	private void submitTags(String tagName) {
		// Uses the userIds and selfNotTagged that refreshTags sets just before, so it must run
		// after them.
		uploader.search(
				getApplicationContext(),
				tagName,
				userIds,
				selfNotTagged,
				new TagCursorLoadCallback(this),
				new TagCursorMergeCallback(this));
	}

	/** 0検索 / 0件の場合 */
	void updateEmptyState(boolean prepare, int totalCount) {
		// prepare wins over any count. Otherwise 0 shows the no-result message, and any other
		// count shows the list with a header formatted with that count, e.g. 3 fills
		// friend_search_item_title_result with 3.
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
