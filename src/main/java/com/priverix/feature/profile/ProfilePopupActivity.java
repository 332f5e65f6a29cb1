/*
 * Shows a popup card for one person, with action buttons chosen by that person's relationship to
 * the user. onCreate reads the ids and the "from" origin from the intent, pushes this page on the
 * shared AppStateHolder, and starts loader 2 with one of two cursor callbacks chosen by user_st.
 * The two package-private bind methods each take a cursor and build the whole view. Each layout
 * setup calls setContentView before any findViewById, so the shared helpers (bindFriendInfo,
 * bindCommonFriends, the button setups) must run after it. onBackPressed pops the page that
 * onCreate pushed.
 */
package com.priverix.feature.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.EmptyClickListener;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.UserProvider;
import com.priverix.feature.media.ImageLoader;

public class ProfilePopupActivity extends BaseActivity {

    /**
     * Contact entry id from the intent; 0 means none was given, which is the case onCreate tests
     * together with an empty userId.
     */
    long entryId = 0;
    String userId;
    int userStatus;
    private String from;
    String followToken;
    /** Cleared while a friend request from the add button runs; FriendAddCallback sets it again. */
    boolean addFriendEnabled = true;
    /**
     * Alias of this activity, passed to ContactStore.joinFriendNames when the common-friend names
     * are built.
     */
    Activity activity;

    /**
     * Set false only when an OTHER_FRIEND or SUGGEST_FRIEND row arrives from the QR reader, and
     * never set back. If a later cursor then delivers a FRIEND row, its QR "added" message stays
     * hidden.
     */
    private boolean showQrDone = true;

    /**
     * 画面状態管理
     */
    AppStateHolder screenTracker = AppStateHolder.getInstance();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //keyboard表示しない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        activity = this;

        // Paired with popPage in onBackPressed, so the page stack returns to its earlier state
        // when the popup is left by back.
        screenTracker.pushPage(RouteSource.POPUP_PROFILE);

        final Intent startingIntent = getIntent();
        entryId = startingIntent.getLongExtra("entry_id", 0);
        userId = startingIntent.getStringExtra("user_id");
        // At least one identifier is required. For example, a missing user_id with no entry_id
        // extra gives entryId 0 and throws.
        if (CommonUtils.isEmpty(userId) && entryId == 0) {
            throw new RuntimeException("no id");
        }
        userStatus = startingIntent.getIntExtra("user_st", 0);
        from = startingIntent.getStringExtra("from");
        followToken = startingIntent.getStringExtra("follow_token");
        // Normalized to "" so that the many from.equals calls below cannot meet a null.
        if (CommonUtils.isEmpty(from)) {
            from = "";
        }

        // Status 1 uses the contact-cursor callback and sends no server request. Any other status
        // uses the user-cursor callback and also asks UserProvider to refresh this user's data.
        // Both register under loader id 2.
        if (userStatus == 1) {
            getSupportLoaderManager().initLoader(2, null, new ProfilePopupCursorCallback(this));
        } else {
            getSupportLoaderManager().initLoader(2, null, new ProfilePopupUserCursorCallback(this));
            UserProvider.requestUserInfo(userId);
        }
    }

    /**
     * ユーザ情報Cursorを元に、表示UIを制御
     *
     * @param cs カーソル
     */
    void bindUserCursor(Cursor cs) {
        // Unlike bindContactCursor, an empty user cursor is treated as an error and throws.
        if (!cs.moveToFirst()) {
            throw new RuntimeException("not found user");
        }

        long friendType = cs.getLong(cs.getColumnIndex("friend_type"));
        String friendName = CommonUtils.getDisplayNameWithFallback(cs);
        String friendNameKana = CommonUtils.getKanaName(cs);
        String friendImageUrl = cs.getString(cs.getColumnIndex("image_url"));
        String friendUserId = cs.getString(cs.getColumnIndex("user_id"));
        // A NULL column becomes a Java null, which bindCommonFriends shows as a count of "0".
        String friendCount = cs.isNull(cs.getColumnIndex("common_friend_count")) ? null : cs.getString(cs.getColumnIndex("common_friend_count"));
        String friendIds = cs.getString(cs.getColumnIndex("common_friend_ids"));
        String friendRoute = cs.getString(cs.getColumnIndex("friend_route"));

        Context context = getApplicationContext();

        // The friend-type value picks a layout. FRIEND or FAVORITES gets talk plus voice call.
        // OTHER_FRIEND or SUGGEST_FRIEND gets talk plus friend add. ORIGINAL gets profile and
        // settings without common friends or block. BLOCK gets the one-button unblock layout. Any
        // other value sets no layout here.
        if (FriendType.FRIEND.getValue() == friendType
                || FriendType.FAVORITES.getValue() == friendType) {
            setupFriendLayout(friendUserId, friendName);
            bindCommonFriends(friendCount, friendIds, context);
            bindFriendInfo(friendName, friendNameKana, friendImageUrl, context);
            setupBlockButton(friendUserId, friendName);
            showFriendSourceIcon(friendRoute);

        } else if (FriendType.OTHER_FRIEND.getValue() == friendType
                || FriendType.SUGGEST_FRIEND.getValue() == friendType) {
            setupInviteLayout(friendUserId, this);
            bindCommonFriends(friendCount, friendIds, context);
            bindFriendInfo(friendName, friendNameKana, friendImageUrl, context);
            setupBlockButton(friendUserId, friendName);
            showFriendSourceIcon(friendRoute);

            // A QR-reader arrival in this branch suppresses the "added" message for later binds,
            // and a follow notification shows the "added you" text formatted with the friend's
            // name.
            if (from.equals("from_qr_code_reader")) {
                showQrDone = false;
            }
            if (from.equals("from_follow_notification")) {
                TextView msgTx = (TextView) findViewById(R.id.profile_popup_done);
                msgTx.setText(String.format(getString(R.string.profile_popup_qr_added_you), friendName));
                msgTx.setVisibility(View.VISIBLE);
            }
        } else if (FriendType.ORIGINAL.getValue() == friendType) {
            setupOwnProfileButtons();
            bindFriendInfo(friendName, friendNameKana, friendImageUrl, context);
            showFriendSourceIcon(friendRoute);

        } else if (FriendType.BLOCK.getValue() == friendType) {
            setupBlockedLayout(context, this);
            bindFriendInfo(friendName, friendNameKana, friendImageUrl, context);
            showFriendSourceIcon(friendRoute);
        }
    }

    /**
     * 友達アイコンを表示する(FacebookまたはAndroid)
     *
     * @param route 友達ソース
     */
    private void showFriendSourceIcon(String route) {
        // Route "2" shows the Facebook icon and "1" shows the contacts icon; any other value shows
        // neither. The views are null-checked because the current layout may not contain them.
        if (route.equals("2")) {
            final View facebook = findViewById(R.id.profile_icon_facebook);
            if (facebook != null) {
                facebook.setVisibility(View.VISIBLE);
            }

        } else if (route.equals("1")) {
            View android = findViewById(R.id.profile_icon_contacts);
            if (android != null) {
                android.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 友達削除(Block)ボタン表示
     *
     * @param uid         ユーザID
     * @param displayName 表示名
     */
    private void setupBlockButton(String uid, String displayName) {
        // The view is used without a null check; it is called only from the FRIEND and
        // OTHER/SUGGEST branches, both of which inflate profile_popup.
        View bt = findViewById(R.id.profile_popup_block_button);
        bt.setVisibility(View.VISIBLE);
        bt.setOnClickListener(new BlockClickListener(this, displayName, uid));
    }

    /**
     * Inflates the layout first, then sets the profile, talk and voice-call buttons. The
     * voice-call setup takes over the left button.
     */
    private void setupFriendLayout(String uid, String displayName) {
        setContentView(R.layout.profile_popup);
        setupProfileButton();
        setupTalkButton(uid);
        setupVoiceTalkButton(uid);

        showQrAddedMessage(displayName);
    }

    private void showQrAddedMessage(String displayName) {
        // Both conditions must hold: the popup came from the QR reader and showQrDone has not been
        // cleared by an earlier OTHER/SUGGEST bind.
        if (from.equals("from_qr_code_reader")) {
            if (showQrDone) {
                TextView msgView = (TextView) findViewById(R.id.profile_popup_done);
                msgView.setText(R.string.profile_popup_qr_add_friend_done);
                msgView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Own profile: the left button opens the profile, the right opens settings, and the separate
     * profile-button row is hidden because the left button already does that.
     */
    private void setupOwnProfileButtons() {
        setContentView(R.layout.profile_popup);
        Button mBtnRight = (Button) findViewById(R.id.profile_popup_right_button);
        Button mBtnLeft = (Button) findViewById(R.id.profile_popup_left_button);

        mBtnLeft.setText(getString(R.string.profile_popup_profile));
        mBtnLeft.setOnClickListener(new ProfileOpenClickListener(this));

        mBtnRight.setText(getString(R.string.profile_popup_setting));
        mBtnRight.setOnClickListener(new SettingsClickListener(this));

        findViewById(R.id.profile_popup_profile_button_layout).setVisibility(View.GONE);
    }

    /**
     * Same layout and first two buttons as setupFriendLayout, but the left button becomes friend
     * add instead of voice call, and no QR message is shown.
     */
    private void setupInviteLayout(String uid, Activity activity) {
        setContentView(R.layout.profile_popup);
        setupProfileButton();
        setupTalkButton(uid);
        setupFriendAddButton(uid, activity);
    }

    /**
     * ブロック中ユーザの画面構成
     *
     * @param applicationContext アプリケーションコンテキスト
     * @param cxt                アクティビティコンテキスト
     */
    private void setupBlockedLayout(Context applicationContext, Activity cxt) {
        // A blocked user gets the one-button layout, whose center button runs
        // ProfileUnfriendListener, plus a profile button wired to ProfileDetailClickListener
        // rather than the state-keeping listener used elsewhere.
        setContentView(R.layout.profile_popup_one_button);

        //show QR read message
        if (from.equals("from_qr_code_reader")) {
            findViewById(R.id.profile_popup_qr_read_done).setVisibility(View.VISIBLE);
        }

        Button unblockButton = (Button) findViewById(R.id.profile_popup_center_button);
        unblockButton.setOnClickListener(new ProfileUnfriendListener(this, cxt, applicationContext));

        final Button profButton = (Button) findViewById(R.id.profile_popup_profile_button);
        profButton.setText(getString(R.string.profile_popup_profile));
        profButton.setOnClickListener(new ProfileDetailClickListener(this));
    }

    /**
     * 連絡先情報Cursorを元に、表示UIを制御
     */
    void bindContactCursor(Cursor cursor) {
        // An empty contact cursor returns without inflating any layout.
        if (!cursor.moveToFirst()) {
            return;
        }

        String displayName = CommonUtils.getDisplayNameWithFallback(cursor);
        String kanaName = CommonUtils.getKanaName(cursor);
        String email = cursor.getString(cursor.getColumnIndex("emails"));
        String tel = cursor.getString(cursor.getColumnIndex("tels"));
        String contactUserId = cursor.getString(cursor.getColumnIndex("user_id"));

        // entryId is passed as the contact id.
        setupTalkButtons(entryId, displayName, kanaName, email, tel, contactUserId);
    }

    /**
     * @param contactId   連絡先ID
     * @param displayName 表示名
     * @param kanaName    かな表示名
     * @param email       メールアドレス
     * @param tel         電話番号
     * @param contactUserId ユーザID
     */
    private void setupTalkButtons(long contactId, String displayName, String kanaName, String email, String tel, String contactUserId) {
        setContentView(R.layout.profile_popup);
        Button rightButton = (Button) findViewById(R.id.profile_popup_right_button);
        Button disrightButton = (Button) findViewById(R.id.profile_popup_right_button_disable);

        // Talking goes through email. Without an email, the disabled twin button is shown and the
        // real one hidden; the real button still gets its listener further down.
        if (CommonUtils.isEmpty(email)) {
            disrightButton.setVisibility(View.VISIBLE);
            disrightButton.setText(getString(R.string.profile_popup_talk));
            rightButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.btn_popup_talk_disable);
        } else {
            disrightButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(getString(R.string.profile_popup_talk));
            rightButton.setBackgroundResource(R.drawable.btn_popup_talk);
        }
        //電話ボタンがない場合
        if (CommonUtils.isEmpty(tel)) {
            findViewById(R.id.profile_popup_profile_button_layout).setVisibility(View.INVISIBLE);
        } else {
            setupTelephonyButton();
        }

        ImageView im = (ImageView) findViewById(R.id.profile_popup_friend_image);
        ImageLoader loader = new ImageLoader(getApplicationContext());
        // Contacts have no image URL, so the loader is given null and the placeholder drawable;
        // bindFriendInfo below does the same again on this view.
        loader.displayRefresh(null, R.drawable.noimage_circle, im);
        setupInviteButton(email, tel);
        rightButton.setOnClickListener(new TalkByEmailClickListener(this));
        bindFriendInfo(displayName, kanaName, null, getApplicationContext());
    }

    /**
     * プロフィールボタン
     */
    private void setupProfileButton() {
        final Button profButton = (Button) findViewById(R.id.profile_popup_profile_button);
        profButton.setText(getString(R.string.profile_popup_profile));
        // Opens the profile through ProfileOpenWithStateListener; the blocked layout uses
        // ProfileDetailClickListener instead.
        profButton.setOnClickListener(new ProfileOpenWithStateListener(this));
    }

    /**
     * 電話アイコン表示
     */
    private void setupTelephonyButton() {
        final Button telButton = (Button) findViewById(R.id.profile_popup_profile_button);
        telButton.setText(getString(R.string.profile_popup_telephony));

        telButton.setOnClickListener(new TelephonyClickListener(this));
    }

    /**
     * 	右ボタン追加
     */
    private void setupTalkButton(final String uid) {
        Button rightButton = (Button) findViewById(R.id.profile_popup_right_button);
        Button rightButtonDisable = (Button)findViewById(R.id.profile_popup_right_button_disable);
        rightButton.setText(getString(R.string.profile_popup_talk));
        // From a private talk the talk action is disabled: the twin button is shown and the real
        // one gets no listener.
        if (from.equals("from_private_talk")) {
            rightButtonDisable.setVisibility(View.VISIBLE);
            rightButtonDisable.setText(getString(R.string.profile_popup_talk));
            rightButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.btn_popup_talk_disable);
        } else {
            rightButton.setOnClickListener(new ProfilePopupTalkClickListener(this, uid));
        }
    }

    /**
     * 招待ボタン
     *
     * @param mail メールアドレス
     * @param tel  電話番号
     */
    private void setupInviteButton(String mail, String tel) {
        Button mBtnLeft = (Button) findViewById(R.id.profile_popup_left_button);
        Button mBtnDisleft = (Button) findViewById(R.id.profile_popup_left_button_disable);

        mBtnLeft.setBackgroundResource(R.drawable.btn_popup_invite_selector);
        mBtnLeft.setText(getString(R.string.profile_popup_invite));

        // Invite is disabled only when both email and phone are empty. For example, an empty email
        // with a phone number still enables it. The listener is attached in both cases, including
        // to the hidden button.
        if (CommonUtils.isEmpty(mail) && CommonUtils.isEmpty(tel)) {
            mBtnDisleft.setVisibility(View.VISIBLE);
            mBtnDisleft.setText(getString(R.string.profile_popup_invite));
            mBtnLeft.setVisibility(View.GONE);
            mBtnLeft.setBackgroundResource(R.drawable.btn_popup_invite_disable);
        } else {
            mBtnDisleft.setVisibility(View.GONE);
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLeft.setText(getString(R.string.profile_popup_invite));
            mBtnLeft.setBackgroundResource(R.drawable.btn_popup_invite);
        }
        mBtnLeft.setOnClickListener(new ProfileInviteEmailListener(this, mail, tel));
    }

    /**
     * 友達追加ボタン
     *
     * @param uid  ユーザID
     * @param cxt  アクティビティ
     */
    private void setupFriendAddButton(String uid, Activity cxt) {
        Button mBtnInv = (Button) findViewById(R.id.profile_popup_left_button);
        mBtnInv.setBackgroundResource(R.drawable.btn_popup_friendadd_selector);
        mBtnInv.setText(getString(R.string.profile_popup_friend_add));
        mBtnInv.setOnClickListener(new ProfileAddFriendClickListener(this, cxt, uid));
    }

    /**
     * 音声通話ボタン
     *
     * @param uid ユーザID
     */
    private void setupVoiceTalkButton(String uid) {
        // Shares the left button id with setupFriendAddButton and setupInviteButton, so whichever
        // runs last decides that button's label, background and action.
        Button voiceTalkButton = (Button) findViewById(R.id.profile_popup_left_button);
        voiceTalkButton.setBackgroundResource(R.drawable.btn_popup_tel_selector);
        voiceTalkButton.setText(getString(R.string.profile_popup_voice_talk));
        voiceTalkButton.setOnClickListener(new VoiceTalkClickListener(this, uid));
    }

    /**
     * ユーザ情報表示
     *
     * @param name      表示名
     * @param nameKana  かな表示名
     * @param url       画像URL
     * @param context   アプリケーションコンテキスト
     */
    private void bindFriendInfo(String name, String nameKana, String url, Context context) {
        // The empty listeners make the name, kana and image views clickable, so taps on them are
        // consumed there instead of reaching popupFrame's PopupRootClickListener.
        TextView tvFriendName = (TextView) findViewById(R.id.profile_popup_friend_name);
        tvFriendName.setText(name);
        tvFriendName.setOnClickListener(new EmptyClickListener());

        TextView tvFriendNameKana = (TextView) findViewById(R.id.profile_popup_friend_name_kana);
        tvFriendNameKana.setText(nameKana);
        tvFriendNameKana.setOnClickListener(new EmptyClickListener());

        Button closeButton = (Button) findViewById(R.id.profile_popup_close_button);
        closeButton.setOnClickListener(new PopupCloseClickListener(this));
        LinearLayout popupFrame = (LinearLayout) findViewById(R.id.profile_popup_layout);

        popupFrame.setOnClickListener(new PopupRootClickListener(this));
        ImageView im = (ImageView) findViewById(R.id.profile_popup_friend_image);
        im.setOnClickListener(new EmptyClickListener());

        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.displayRefresh(url, R.drawable.noimage_circle, im);
    }

    /**
     * 共通の友達表示
     *
     * @param friendCount	共通の友達数
     * @param friendUserIds 共通の友達ID(split ",")
     * @param context アプリケーションコンテキスト
     *
     */
    private void bindCommonFriends(String friendCount, String friendUserIds, Context context) {
        TextView tvFriendTotalCount = (TextView) findViewById(R.id.profile_popup_common_friend_count);
        Button commonFriendsButton = (Button) findViewById(R.id.profile_popup_common_friend_names);

        //show QR read message
        if (from.equals("from_qr_code_reader")) {
            // Shown for the FRIEND and OTHER/SUGGEST branches through this method;
            // setupBlockedLayout shows the same message for blocked users.
            findViewById(R.id.profile_popup_qr_read_done).setVisibility(View.VISIBLE);
        }

        tvFriendTotalCount.setOnClickListener(new EmptyClickListener());

        // A count that is null, empty or "0" shows "0" and hides the names button. Otherwise the
        // count is shown and the comma-separated ids are turned into names. For example, count "2"
        // with ids "a,b" shows the joined names, and a null result from ContactStore hides the
        // button.
        if (friendCount == null || friendCount.length() <= 0 || friendCount.equals("0")) {
            tvFriendTotalCount.setText(String.format(context.getResources().getString(R.string.profile_popup_common_friend_count), "0"));
            commonFriendsButton.setVisibility(View.GONE);
        } else {
        	tvFriendTotalCount.setText(String.format(context.getResources().getString(R.string.profile_popup_common_friend_count), friendCount));
        	final String commonfReslut = ContactStore.joinFriendNames(activity, friendUserIds);
        	if (commonfReslut != null) {
        		commonFriendsButton.setVisibility(View.VISIBLE);
        		commonFriendsButton.setOnClickListener(new CommonFriendClickListener(this));
        		commonFriendsButton.setText(commonfReslut);
        	} else {
        		commonFriendsButton.setVisibility(View.GONE);
        	}
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed and undoes the pushPage from onCreate.
        screenTracker.popPage(RouteSource.POPUP_PROFILE);
    }
}
