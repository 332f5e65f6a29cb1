/*
 * Shows one user's profile: a header with names, kana, birthday, avatar and banner, then a photo
 * album laid out as rows of up to COL_NUM photos. onCreate reads the target user from the intent
 * and marks the profile as the viewer's own before initViews, so the edit controls appear.
 * loadProfile then uses the cached contact record to pick a relation type and which action buttons
 * show; if the record is missing or expired it fetches it remotely instead. Album rows live in
 * albumAdapter, newest media first, and every row except the last holds exactly COL_NUM photos;
 * insertMedia, removeMedia and loadNextPage all rely on that layout. onActivityResult sends
 * picker, preview, delete, visibility and upload results to their handlers.
 */
package com.priverix.feature.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.UserContract;
import com.priverix.data.provider.UserInfoCache;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.ProfileViewEvent;
import com.priverix.feature.feed.FeedRequests;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.ImageUtils;
import com.priverix.feature.media.MediaApi;
import com.priverix.feature.media.MediaImagePicker;
import com.priverix.feature.media.MediaUploadActivity;
import com.priverix.feature.media.PublicStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfileActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final int LOADER_ID = 0;
	/**
	 * Photos per album row. loadNextPage uses it to turn rows into a photo offset, and insertMedia
	 * uses it to decide when a row is full.
	 */
	private static final int COL_NUM = 3;
	/**
	 * Request codes for the preview, delete and visibility screens; onActivityResult checks them
	 * after asking mediaPicker whether the code is its own.
	 */
	private static final int REQUEST_IMAGE2_PREVIEW = 1;
	private static final int REQUEST_IMAGE2_DELETE = 2;
	private static final int REQUEST_IMAGE2_UPDATE = 3;

	/**
	 * Value of the "user_st" extra; 1 forces the CommEmail relation in loadProfile, whatever the
	 * friend type.
	 */
	int userStatus;
	Map userInfo;

	/**
	 * Declared before the listener fields at the end of the class, so it is already assigned when
	 * their initializers pass it on, because instance initializers run in the order they are
	 * written.
	 */
	ProfileActivity self = this;
	Activity activity;
	UiHelper dialogHelper;
	private TextView nameView;
	private TextView secondNameView;
	private TextView familyKanaView;
	private TextView firstKanaView;
	private TextView birthdayView;
	TextView activityTextView;
	private View releaseBlockLayout;
	ListView listView;
	private ImageView profileImageView;
	private ImageView bannerImageView;
	private ImageLoader imageLoader;
	ProgressBar emptyProgressBar;
	Button emptyRetryButton;
	TextView emptyAlbumView;
	String userId;
	private String loggedInUserId;
	ProfileRelation relationType;
	private View headerView;
	AlbumRowAdapter albumAdapter;
	AlbumFooterView footerView;
	boolean albumLoading = false;
	boolean allPagesLoaded = false;
	private View releaseBlockButton;
	private View privateAlbumLayout;
	View privateAlbumHighlight;
	private View addAlbumButton;
	/**
	 * Value of "private_last_date" from the latest album response; stays -1 until appendAlbum
	 * runs.
	 */
	long lastPrivateDate = -1;

	private View phoneButton;
	private View addFriendButton;
	private View talkButton;
	private View inviteButton;
	
	MediaImagePicker mediaPicker = new MediaImagePicker();
	ProfileImagePicker imageUploadHelper;
	ProgressBar profileProgressBar;
	ProgressBar bannerProgressBar;
	
	AppStateHolder screenTracker = AppStateHolder.getInstance();

	public ProfileActivity() {
		// Starts as Unknown; onCreate and loadProfile replace it once the viewer's relation to the
		// user is known.
		this.relationType = ProfileRelation.Unknown;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Watches the logged-in user's own row, not the viewed user's, so onLoadFinished only uses
		// it on the viewer's own profile.
		return new CursorLoader(this, UserContract.userUri,
				null,
				"user_id = ?",
				new String[] { UserPrefs.getUserId(getApplicationContext()) },
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cursor is read only when the viewer is looking at their own profile; other profiles
		// keep the data from bindProfile.
		if (relationType == ProfileRelation.OriginalUser) {
			// The query is filtered by one user id, so at most one row is expected and the first
			// row is read.
			cursor.moveToFirst();
			loadProfile();
			showTitle();

			// Cursor values overwrite what bindProfile set from the cached map, so local edits to
			// the own profile appear without a network fetch.
			nameView.setText(CommonUtils.getFamilyName(cursor));
			secondNameView.setText(CommonUtils.getFirstName(cursor));
			if (CommonUtils.isJapaneseLocale()) {
				familyKanaView.setText(cursor.getString(cursor.getColumnIndex("family_kana")));
				firstKanaView.setText(cursor.getString(cursor.getColumnIndex("first_kana")));
			}
			String rawBirthday = cursor.getString(cursor.getColumnIndex("birthday"));
			// The formatter takes relationType, which loadProfile has just refreshed.
			birthdayView.setText( ProfileDateFormatter.formatProfileBirthday(rawBirthday, relationType) );

			imageLoader.displayRefresh(
					cursor.getString(cursor.getColumnIndex("thumb_url")), R.drawable.noimage_prof, profileImageView);
			imageLoader.displayReload(
					cursor.getString(cursor.getColumnIndex("cover_image_url")), R.drawable.cover_pics_defalut, bannerImageView);

		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the inherited tapAllowed flag again when the user presses back, then leaves
			// normal key handling to the superclass.
			tapAllowed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the status bar shown on this screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.profile_activity);
		activity = this;
		imageLoader = ImageLoader.getInstance(this);

		Intent intent = getIntent();
		imageUploadHelper = new ProfileImagePicker(this);
		loggedInUserId = UserPrefs.getUserId(getApplicationContext());
		userId = intent.getStringExtra("user_id");
		userStatus = intent.getIntExtra("user_st", 0);
		
		// It is my own profile
		if ( userId.equals(loggedInUserId) ) {
        	relationType=ProfileRelation.OriginalUser;
        }

		// UI initializations
		initViews();
		
		// loadProfile needs the views set up by initViews
		loadProfile();
		// bindProfile runs again here after loadProfile; it reads from userInfo, so it depends on
		// loadProfile having found a cached record.
		bindProfile();
        loadPrivateAlbum();
        
		// Setup content loader
		getSupportLoaderManager().initLoader(LOADER_ID, null, self);
        
        // Record the visit to the profile page
        screenTracker.pushPage(RouteSource.PROFILE);
        
        // record logs
        ProfileViewEvent clientLog = new ProfileViewEvent(userId);
    	ClientLogUploader.getInstance().save(clientLog);
	}

	private void showTitle() {
		((TextView) findViewById(R.id.action_bar_title)).setText(
				CommonUtils.getDisplayNameWithFallback(userInfo));
	}

	/**
	 * Reads the cached contact map, then sets relationType and the visibility of the five action
	 * views for that relation. Example: friend_type equal to FRIEND or FAVORITES gives CommFriend,
	 * with phone and talk shown and the others hidden. It returns without binding in two cases:
	 * when it starts a remote fetch, and when the friend type matches no known value, which leaves
	 * relationType as it was.
	 */
	final void loadProfile() {
		userInfo = ContactStore.findUserById(
				getApplicationContext(), userId);
		
		// Treats a missing record and an expire_date of "0" the same, as data that must be fetched
		// again.
		if ( userInfo == null || "0".equals(userInfo.get("expire_date")) ) {
			fetchProfile(userId);
			return;
		}

		// friend_type is stored as a string; a null or non-numeric value makes parseInt throw
		// here.
		int friendStatus = Integer.parseInt((String) userInfo.get("friend_type"));
		// Checked before the friend type, so user_st 1 wins even for a friend or blocked user.
		if(userStatus  == 1){
			relationType = ProfileRelation.CommEmail;
			releaseBlockLayout.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
			inviteButton.setVisibility(View.VISIBLE);
			talkButton.setVisibility(View.VISIBLE);
		}else if (FriendType.ORIGINAL.getValue() == friendStatus || userId.equals(loggedInUserId)) {
			relationType = ProfileRelation.OriginalUser;
			releaseBlockLayout.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
			inviteButton.setVisibility(View.GONE);
			talkButton.setVisibility(View.GONE);
		} else if (FriendType.FRIEND.getValue() == friendStatus || 
				   FriendType.FAVORITES.getValue() == friendStatus)
		{
			relationType = ProfileRelation.CommFriend;
			releaseBlockLayout.setVisibility(View.GONE);
			phoneButton.setVisibility(View.VISIBLE);
			addFriendButton.setVisibility(View.GONE);
			inviteButton.setVisibility(View.GONE);
			talkButton.setVisibility(View.VISIBLE);
		} else if (FriendType.OTHER_FRIEND.getValue() == friendStatus ||
				   FriendType.SUGGEST_FRIEND.getValue() == friendStatus )
		{
			relationType = ProfileRelation.CommNotFriend;
			releaseBlockLayout.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.VISIBLE);
			inviteButton.setVisibility(View.GONE);
			talkButton.setVisibility(View.VISIBLE);
		} else if (FriendType.BLOCK.getValue() == friendStatus){
			relationType = ProfileRelation.CommBlocked;
			// Only the blocked relation shows the release-block layout, and it hides every contact
			// action.
			releaseBlockLayout.setVisibility(View.VISIBLE);
			phoneButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
			inviteButton.setVisibility(View.GONE);
			talkButton.setVisibility(View.GONE);
		} else {
			return;
		}
		
		bindProfile();

	}
	
	/**
	 * Shows a progress dialog and asks UserInfoCache to fetch the user. ProfileUpdateRunnable gets
	 * this activity to act when the fetch ends. The UiHelper is created once and reused for later
	 * fetches.
	 */
	private void fetchProfile( String userId ) {
		Context context = getApplicationContext();
		if (dialogHelper == null) {
			dialogHelper = new UiHelper();
		}

		dialogHelper.showProgress(
				getString(R.string.dialog_nw_processing), this);
		
		UserInfoCache userInfoCache = new UserInfoCache(context);
		userInfoCache.fetchUsers( userId, new ProfileUpdateRunnable(this));
	}

	@Override
	protected void onActivityResult(final int reqCode, int result, Intent data) {
		// Picker requests are checked first, so their codes take priority over the request-code
		// branches below.
		if (mediaPicker.isImageRequest(reqCode)) {
			String imagePath = mediaPicker.getResultPath(self, reqCode, result, data);

			if (imagePath == null) {
				// Delete temp file from cache
				ImageUtils.cleanupTempImage(getApplicationContext());
				return;
			} else if (imagePath.equals(getString(R.string.false_upload_image))) {
				UiHelper.showToast(getString(R.string.false_upload_image));
				// Delete temp file from cache
				ImageUtils.cleanupTempImage(getApplicationContext());
				return;
			}
			// Photos from the camera are marked for deletion after upload, and MediaUploadActivity
			// gets that flag with the path.
			boolean willDelete = mediaPicker.isCaptureRequest(reqCode);
			// Image was fetched from gallery or camera
			ArrayList<Intent> initialUsers = new ArrayList<Intent>();
			initialUsers.add( new Intent()
					.putExtra("user_id", userId)
					.putExtra("name",
							CommonUtils.getDisplayNameWithFallback(userInfo)) );
			startActivityForResult(new Intent(activity, MediaUploadActivity.class)
				.putExtra("file_path", imagePath)
				.putExtra("default_user_infos", initialUsers)
				.putExtra("will_delete", willDelete),REQUEST_IMAGE2_PREVIEW);
		} else if (reqCode == REQUEST_IMAGE2_PREVIEW) {
			uploadMedia(result, data);
		} else if (reqCode == REQUEST_IMAGE2_DELETE) {
			if (data != null) {
				handleMediaDeleted(data);
			}
		} else if (reqCode == REQUEST_IMAGE2_UPDATE) {
			// Called even when data is null; applyPublicChanges returns early in that case.
			applyPublicChanges(data);
		} else if (result != RESULT_OK) {
			// Image was not selected
			ImageUtils.cleanupTempImage(getApplicationContext());
			return;
		} else {
			ProfileAndBannerUploadCallback cb = new ProfileAndBannerUploadCallback(this, reqCode);
			// When the helper accepts the result, the matching progress bar is shown: code 102 for
			// the profile image and 112 for the banner. Other accepted codes show nothing here.
			if (imageUploadHelper.onActivityResult(reqCode, data, cb)) {
				switch (reqCode) {
				case 102:
					if( profileImageView == null ) {
						profileImageView = (ImageView) findViewById(R.id.pf_profile_image);
					}
					
					profileProgressBar.setVisibility(View.VISIBLE);
					break;
				case 112:
					if( bannerImageView == null ) {
						bannerImageView = (ImageView) findViewById(R.id.pf_banner_image);
					}
					
					bannerProgressBar.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				// Delete temp file from cache
				UiHelper.showToast(getString(R.string.false_upload_image));
				ImageUtils.cleanupTempImage(getApplicationContext());
				// For code 9000 the header is loaded and bound again after a failure; other codes
				// only get the toast and cleanup.
				switch (reqCode) {
				case 9000:
					loadProfile();
					bindProfile();
					break;
				}
			}
		}
	}

	/**
	 * Handles the result of MediaUploadActivity. It stores the chosen path in prefs, decodes the
	 * bitmap and starts the album upload with the chosen users, visibility and caption. Two
	 * response handlers get the result, and one of them also gets the public status.
	 */
	private void uploadMedia(int result, Intent data) {
		if (result != RESULT_OK) {
			return;
		}

		String path = data.getStringExtra("file_path");
		AppConfigPrefs.setTmpSendImagePath(getApplicationContext(), path);

		boolean willDelete = data.getBooleanExtra("will_delete", false);
		ArrayList<String> userIds = data.getStringArrayListExtra("user_ids");
		PublicStatus publicStatus = (PublicStatus) data
				.getSerializableExtra("public_status");
		String caption = data.getStringExtra("caption");

		// The finally block runs even on the early return after a failed decode, so the temp file
		// is still cleaned up.
		try {
			// Decode the image
			Bitmap bitmap = ImageUtils.decodeBitmapAuto(path);
			if (bitmap == null) {
				UiHelper.showToast(CommonUtils
						.getAppString(R.string.false_upload_image));
				return;
			}
			
			MediaApi.getInstance().uploadAlbumImage(getApplicationContext(), bitmap, userIds,
					publicStatus, caption,
					new ProfileEmptyResponseHandler(this, self),
					new ProfileVisibilityResponseHandler(this, self, publicStatus));
		} finally {
			File file = new File(path);
			if (file.exists()
					&& (file.length() == 0 || willDelete == true)) {
				ImageUtils.cleanupTempImage(getApplicationContext());
			}
		}
	}

	/**
	 * Handles the result of the delete/edit screen for one media item. The item is removed from
	 * the album when it was deleted, or when it no longer belongs on this profile's public album.
	 */
	private void handleMediaDeleted(Intent data) {
		boolean alreadyDeleted = data.getBooleanExtra("deleted", false);

		List<String> selectedUserIds = data
				.getStringArrayListExtra("user_ids");
		PublicStatus publicStatus = (PublicStatus) data
				.getSerializableExtra("public_status");
		String mediaId = data.getStringExtra("media_id");

		// Drop the media if it was deleted or is no longer shown on this profile
		if (alreadyDeleted
				|| (selectedUserIds != null)
				&& !selectedUserIds.contains(userId)
				|| (publicStatus != null
				&& publicStatus != PublicStatus.PUBLIC)) {

			removeMedia(mediaId);
			// The adapter rows are changed in place, so it must be told to redraw before the list
			// is resized.
			albumAdapter.notifyDataSetChanged();
			updateListLayout();
		}
	}

	/**
	 * Adds each media item that the visibility screen made public. Each change is an Intent with
	 * media_id and thumb_url. insertMedia skips ids already shown and puts new ones at their
	 * timestamp position.
	 */
	private void applyPublicChanges(Intent data) {
		List<Intent> changes = data == null ? null : (List<Intent>) data
				.getSerializableExtra("change_to_public");
		if (changes == null) {
			return;
		}

		for (Intent change : changes) {
			String mediaId = change.getStringExtra("media_id");
			String thumbUrl = change.getStringExtra("thumb_url");
			insertMedia(mediaId, thumbUrl);
		}

		albumAdapter.notifyDataSetChanged();
		updateListLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.scheduleWindowFlags(this);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_view);

		// The header is added before setAdapter, as older ListView versions require.
		headerView = new ProfileHeaderView(self, refreshRunnable);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		listView.addHeaderView(headerView);

		footerView = new AlbumFooterView(self, retryClickListener);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		// Starts with no rows; pages are added later through appendAlbum as loadNextPage requests
		// them.
		ArrayList<AlbumRow> albumPhotos = new ArrayList<AlbumRow>();
		albumAdapter = new AlbumRowAdapter(self, albumPhotos, albumItemListener);
		albumAdapter.setImageLoader(imageLoader);
		listView.setAdapter(albumAdapter);

		listView.setOnScrollListener(scrollListener);

		emptyProgressBar = (ProgressBar) findViewById(R.id.empty_progress_bar);
		// Shown at once as the loading state while the album is still empty.
		emptyProgressBar.setVisibility(View.VISIBLE);

		emptyRetryButton = (Button) findViewById(R.id.empty_retry_button);
		emptyRetryButton.setOnClickListener(retryClickListener);

		emptyAlbumView = (TextView) findViewById(R.id.pf_empty_album);

		profileProgressBar = (ProgressBar) findViewById(R.id.profile_image_progress_bar);
		bannerProgressBar = (ProgressBar) findViewById(R.id.profile_banner_image_progress_bar);
		
		nameView = (TextView) headerView.findViewById(R.id.pf_name_1);
		Button headerRightButton = (Button) findViewById(R.id.action_bar_right_button);

		// relationType is only OriginalUser here when onCreate found the id match; loadProfile
		// runs after this and does not revisit these buttons.
		if (relationType == ProfileRelation.OriginalUser) {
			headerRightButton.setVisibility(View.VISIBLE);
			headerRightButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);
			headerRightButton.setText(R.string.edit);
			headerRightButton.setOnClickListener(new ProfileEditOpenListener(
					this));
		} else {
			headerRightButton.setVisibility(View.INVISIBLE);
		}

		bannerImageView = (ImageView) headerView
				.findViewById(R.id.pf_banner_image);

		Button bodyRightButton = (Button) headerView
				.findViewById(R.id.pf_banner_button);

		if (relationType == ProfileRelation.OriginalUser) {
			bodyRightButton.setVisibility(View.VISIBLE);
			bodyRightButton.setOnClickListener(new ProfileActionTwoListener(
					this));
		} else {
			bodyRightButton.setVisibility(View.INVISIBLE);
		}

		profileImageView = (ImageView) headerView
				.findViewById(R.id.pf_profile_image);

		profileImageView.setOnClickListener(new ProfileActionOneListener(this));

		releaseBlockLayout = findViewById(R.id.release_block_layout);
		
		releaseBlockButton = findViewById(R.id.release_block_button);
		
		phoneButton = findViewById(R.id.pf_btn_phone);
		addFriendButton = findViewById(R.id.pf_btn_add_friend);
		inviteButton = findViewById(R.id.pf_btn_invite);
		talkButton = findViewById(R.id.pf_btn_talk);
		
		releaseBlockButton.setOnClickListener(releaseBlockClickListener);
		phoneButton.setOnClickListener(phoneClickListener);
		addFriendButton.setOnClickListener(addFriendClickListener);
		inviteButton.setOnClickListener(inviteClickListener);
		talkButton.setOnClickListener(talkClickListener);

		activityTextView = (TextView) findViewById(R.id.pf_activity_txt);

		privateAlbumLayout = headerView
				.findViewById(R.id.private_album_layout);
		privateAlbumHighlight = headerView.findViewById(R.id.private_album_highlight_image_view);

		// The private album entry is shown only on the viewer's own profile; otherwise it keeps
		// its layout visibility.
		if (userId.equals(UserPrefs.getUserId(self))) {
			privateAlbumLayout.setVisibility(View.VISIBLE);
		}

		privateAlbumLayout.setOnClickListener(privateAlbumClickListener);

		addAlbumButton = findViewById(R.id.add_album_image_button);
		addAlbumButton.setOnClickListener(addAlbumClickListener);

	}

	/**
	 * Fills the header from userInfo, looking the name, kana and birthday views up again on each
	 * call. It needs a non-null userInfo and views from initViews. The birthday text depends on
	 * relationType, so loadProfile must set that first.
	 */
	private void bindProfile() {
		showTitle();

		secondNameView = (TextView) headerView.findViewById(R.id.pf_name_2);
		nameView.setText(CommonUtils.getFamilyName(userInfo));
		secondNameView.setText(CommonUtils.getFirstName(userInfo));
		
		familyKanaView = (TextView) headerView.findViewById(R.id.pf_kana_1);
		firstKanaView = (TextView) headerView.findViewById(R.id.pf_kana_2);
		TableRow kanataRow = (TableRow) headerView.findViewById(R.id.pf_table_name_kana_row);
		
		// The kana row is shown and filled only in a Japanese locale; elsewhere it is hidden and
		// the kana fields stay unset.
		if (CommonUtils.isJapaneseLocale()) {
			kanataRow.setVisibility(View.VISIBLE);
			familyKanaView
				.setText((CharSequence) userInfo.get("family_kana"));
			firstKanaView
				.setText((CharSequence) userInfo.get("first_kana"));
		} else {
			kanataRow.setVisibility(View.GONE);
		}
		
		imageLoader.displayRefresh(
				(String) userInfo.get("thumb_url"), R.drawable.noimage_prof, profileImageView);
		imageLoader.displayReload(
				(String) userInfo.get("cover_image_url"), R.drawable.cover_pics_defalut, bannerImageView);
		
		birthdayView = ((TextView) headerView
				.findViewById(R.id.pf_bir_txt));
		ImageView birthdayImg = (ImageView) headerView
				.findViewById(R.id.pf_birthday_img);
		birthdayView.setVisibility(View.VISIBLE);
		birthdayImg.setVisibility(View.VISIBLE);
		birthdayView.setVisibility(View.VISIBLE);
		birthdayImg.setVisibility(View.VISIBLE);

		String rawBirthday = (String) userInfo.get("birthday");
		birthdayView.setText( ProfileDateFormatter.formatProfileBirthday(rawBirthday, relationType) );

	}

	/**
	 * Asks for the next album page of up to 9 items unless a request is in flight. albumLoading
	 * blocks further calls until it is cleared again, and synchronized stops two callers both
	 * passing the check.
	 */
	final synchronized void loadNextPage() {
		if (albumLoading == false) {
			albumLoading = true;
			int offset = 0;
			int numAlbums = albumAdapter.getCount();
			
			if (numAlbums > 0) {
				// Every row before the last is full, so the offset is full rows times COL_NUM plus
				// the last row's size. Example: 4 rows with 2 photos in the last give 3 * 3 + 2 =
				// 11.
				int finishedPages = numAlbums - 1;
				offset = COL_NUM * finishedPages
						+ albumAdapter.getItem(numAlbums - 1).photos.size();
			}
			requestAlbum(offset, 9);
		}
	}

	void requestAlbum(int offset, int limit) {
		AlbumRequester.getInstance().requestUserAlbum(self, userId, offset, limit,
				new ProfileCountResponseHandler(this, self, offset));
	}

	/**
	 * Parses the "album" value, a JSON array string that may start with an "ARRAY:" marker, and
	 * inserts each media_id and thumb_url pair in timestamp order. Returns the number of items in
	 * the response, duplicates included. It also stores private_last_date and shows the private
	 * album highlight when that date is newer than the saved one.
	 */
	int appendAlbum(Map param) throws JSONException {
		String rawAlbum = (String) param.get("album");
		// Only the first "ARRAY:" is stripped; the rest is parsed as a JSON array and throws
		// JSONException if it isn't one.
		rawAlbum = rawAlbum.replaceFirst("ARRAY:", "");
		JSONArray jsonAlbum = new JSONArray(rawAlbum);
		int numContents = jsonAlbum.length();
		
		for (int i = 0; i < numContents; i++) 
		{
			insertMedia(jsonAlbum.getJSONObject(i).getString("media_id"), jsonAlbum.getJSONObject(i).getString("thumb_url"));
		}
		
		// A missing private_last_date makes Long.valueOf throw NumberFormatException after the
		// media have been inserted.
		lastPrivateDate = Long.valueOf((String) param.get("private_last_date"));
		boolean needsHighlight = lastPrivateDate > AppConfigPrefs.getLastPrivateAlbumDate(self);
		privateAlbumHighlight.setVisibility(needsHighlight ? View.VISIBLE : View.GONE);
		
		return numContents;
	}

	private void loadPrivateAlbum() {
		FeedRequests.getInstance().fetchRecentActivity(self, userId, new ProfileNameResponseHandler(this, self));
	}

	/**
	 * Removes one media item and keeps all rows but the last full. From the match on, each slot
	 * takes the photo after it, and the last photo is then dropped, or its whole row when it was
	 * alone. Example with rows [A,B,C] [D]: removing B gives [A,C,D] and the second row is
	 * removed. An id not found changes nothing.
	 */
	private void removeMedia(String mediaId) {
		int rowPosition = 0, colPosition;
		int numRows = albumAdapter.getCount();
		int numCols;
		boolean displaced = false;
		for (rowPosition = 0; rowPosition < numRows; rowPosition++) {
			AlbumRow row = albumAdapter.getItem(rowPosition);
			numCols = row.photos.size();
			colPosition = 0;
			while(colPosition < numCols) {				
				if( row.photos.get(colPosition).mediaId.equals(mediaId) ) {
					displaced = true;
				}
				if (displaced) {
					if( rowPosition == numRows - 1 && colPosition == numCols - 1 ) {
						// Last element
						if( colPosition == 0 ) {
							// Remove the row because it will be empty otherwise
							albumAdapter.remove(row);
						} else {
							row.photos.remove(numCols - 1);
						}
					} else {
						AlbumPhoto photo;
						if( colPosition < numCols - 1 ) {
							// Not last element in a row
							photo = row.photos.get(colPosition + 1);
						} else {
							// Last element in a row
							photo = albumAdapter.getItem(rowPosition + 1).photos.get(0);
						}
						
						row.photos.set(colPosition, photo);
					}
				}
				
				colPosition++;
			}
		}
	}
	
	/**
	 * Matches by the timestamp before ':' rather than the whole id, so two ids with the same
	 * prefix count as the same media.
	 */
	private boolean containsMedia(String mediaId) {
		int rowPosition = 0, colPosition;
		int numRows = albumAdapter.getCount();
		int numCols;
		AlbumPhoto photo;
		for (rowPosition = 0; rowPosition < numRows; rowPosition++) {
			AlbumRow row = albumAdapter.getItem(rowPosition);
			numCols = row.photos.size();
			for(colPosition = 0; colPosition < numCols; colPosition++) {
				photo = row.photos.get(colPosition);
				if( parseTimestamp(photo.mediaId) == parseTimestamp(mediaId) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Inserts in descending timestamp order, shifting older media one slot back from the end. Each
	 * photo is copied one slot later, growing the last row or adding a row when it is full. When a
	 * newer photo is found, the new media takes the slot after it and the walk stops. Example:
	 * rows [9,7,5] [3] with new 6 give [9,7,6] [5,3]. If every photo is older, the new media lands
	 * at the front.
	 */
	private void insertMedia(String mediaId, String thumbUrl) {
		if( containsMedia(mediaId) ) {
			// Already contained
			return;
		}
		
		AlbumPhoto newMedia = new AlbumPhoto(mediaId, thumbUrl);
		AlbumRow row;
		int rowPosition;
		int colPosition, numCols;
		AlbumPhoto current;
		
		// Shift older media one position back until the new media's place is found
		for (rowPosition = albumAdapter.getCount() - 1; rowPosition >= 0; rowPosition--) {
			row = albumAdapter.getItem(rowPosition);
			numCols = row.photos.size();
			
			for(colPosition = numCols - 1; colPosition >= 0; colPosition--) {
				current = row.photos.get(colPosition);
				// Strictly greater, because containsMedia has already rejected equal timestamps.
				if( parseTimestamp(current.mediaId) > parseTimestamp(mediaId) ) {
					// The new media goes right after this one
					current = newMedia;
				}
				
				boolean lastPosition = rowPosition == albumAdapter.getCount() - 1
						&& colPosition == numCols - 1;
				if( lastPosition ) {
					// Last position
					if( colPosition + 1 < COL_NUM ) {
						// Row has room
						row.photos.add(current);
					} else {
						// Row is full, add a new row
						AlbumRow newRow = new AlbumRow();
						newRow.photos.add(current);
						albumAdapter.add(newRow);
					}
				} else {
					AlbumRow nextRow;
					if( colPosition + 1 < COL_NUM ) {
						// Simply shift within the same row
						row.photos.set(colPosition + 1, current);
					} else {
						// Shift from one row to the next
						nextRow = albumAdapter.getItem(rowPosition + 1);
						nextRow.photos.set(0, current);
					}
				}
				
				if( current == newMedia ) {
					return;
				}
			}
		}
		
		// Reached when no shown photo is newer. Every photo has already moved one slot back, so
		// slot 0 of the first row is free to overwrite; with no rows a new row is created.
		if( albumAdapter.getCount() > 0 ) {
			// It must be the first item of the top row
			row = albumAdapter.getItem(0);
			row.photos.set(0, newMedia);
		} else {
			// Add a new row
			row = new AlbumRow();
			row.photos.add(newMedia);
			albumAdapter.add(row);
		}
	}
	
	/**
	 * Takes the text before the first ':' as a decimal long. An id with no number there throws
	 * NumberFormatException.
	 */
	private long parseTimestamp(String mediaId) {
		return Long.valueOf(mediaId.split(":")[0]);
	}

	final void updateListLayout() {
		// Sizes the list to the header while the album is empty
		if (headerView.getHeight() == 0) {
			// The header has not been measured yet, so sizing is handed to ProfileReloadRunnable,
			// posted to this thread's looper, rather than using a zero height.
			new Handler().post(new ProfileReloadRunnable(this));
		} else {
			// With an empty album the list is only as tall as the header; otherwise it fills its
			// parent.
			int height = albumAdapter.isEmpty() ? headerView.getHeight()
					: LinearLayout.LayoutParams.MATCH_PARENT;
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					height));
			new Handler().post(new ProfileLayoutRunnable(this));
		}
	}
	
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Pops the page pushed in onCreate; it runs only on this back path.
    	screenTracker.popPage(RouteSource.PROFILE);
    }
	
	/**
	 * Passed to the header view in initViews; these listener fields are set before the constructor
	 * body and so before onCreate uses them.
	 */
	private Runnable refreshRunnable = new ProfileLoadRunnable(self);

	private View.OnClickListener releaseBlockClickListener = new ProfileAddClickListener(self);
	private View.OnClickListener phoneClickListener = new ProfileVoiceTalkListener(self);
	private View.OnClickListener addFriendClickListener = new ProfileFriendAddListener(self);
	private View.OnClickListener inviteClickListener = new ProfileInviteListener(self);
	private View.OnClickListener talkClickListener = new ProfileTalkListener(self); 

	private AlbumPhotoListener albumItemListener = new ProfileMediaSelectListener(self);
		
	/**
	 * Attached to the list in initViews; it is the scroll listener that can trigger album page
	 * loads.
	 */
	private AbsListView.OnScrollListener scrollListener = new AlbumScrollListener(self);
	
	private View.OnClickListener addAlbumClickListener = new ProfilePhotoPickListener(self);
	
	private View.OnClickListener privateAlbumClickListener = new PrivateAlbumClickListener(self);

	/**
	 * Shared by the footer and the empty-state retry button, so both run the same retry action.
	 */
	private View.OnClickListener retryClickListener = new ProfileViewToggleListener(self);
}
