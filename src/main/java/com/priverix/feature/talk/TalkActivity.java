/*
 * Runs the chat screen for both one-to-one rooms, whose ID is a pair of user IDs, and group rooms.
 * onCreate clears or keeps the shared text and image state, makes sure a talk room row exists,
 * registers broadcast receivers and an event listener, and starts three cursor loaders, IDs 0 to
 * 2, that feed the message list and the other room views. The static currentTalkRoomId is set in
 * onResume and cleared in onPause, and onLoadFinished marks messages read only while it matches
 * this room. One bottom container hosts the image, stamp or emoji panel, tracked by
 * currentPadType, plus at most one stamp preview. Image sending opens MediaUploadActivity and
 * comes back through onActivityResult with request code 1.
 */
package com.priverix.feature.talk;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.common.util.ActivityLauncher;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.HashStore;
import com.priverix.common.util.UiHelper;
import com.priverix.data.storage.MediaStorage;
import com.priverix.data.storage.ReadStateLocator;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.RouteSource;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.instruction.InstructionActivity;
import com.priverix.feature.media.BitmapCache;
import com.priverix.feature.media.ImageUtils;
import com.priverix.feature.media.MediaImagePicker;
import com.priverix.feature.media.MediaUploadActivity;
import com.priverix.feature.media.PublicStatus;
import com.priverix.feature.notification.NotificationHelper;
import com.priverix.feature.notification.PopupNotificationActivity;
import com.priverix.feature.stamp.StampCache;
import com.priverix.feature.stamp.StampInfo;
import com.priverix.feature.stamp.StampManager;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

// ------------------------------
// UIクラス
// ------------------------------
/**
 * トーク画面。
 * 個別、ルーム共通で用いる。
 */
public class TalkActivity extends BaseActivity implements LoaderCallbacks<Cursor> {
    /** 最終メッセージ通知のアクション */
    public static final String actionLastMessage = TalkActivity.class.getName() + ".action_last_message";
    /** バックグラウンド処理を実行するエグゼキューター */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /** 表示中のトークルームID */
    public static String currentTalkRoomId = null;
    /** トークルームID */
    String talkRoomId;
    /** グループトークかどうか */
    boolean isMultiTalk;
    /** トーク画面のadapter */
    TalkMessageAdapter talkAdapter;
    /** トーク画面のlistview */
    ListView listView;
    /** 相手ユーザID */
    String targetUserId;
    /** プレビュー元のスタンプView */
    View stampPreviewAnchor;
    /** 通知ボタン */
    ProgressToggleButton notificationButton;
    /** 最終メッセージ時刻 */
    long lastTimestamp;
    /** 最終メッセージ通知のreceiver */
    private NewMessageReceiver lastMessageReceiver = new NewMessageReceiver(this);

    // --- スタンプ関係 ---
    /** スタンププレビュー位置 */
    int selectedStampPosition = -1;
    /** スタンプショップ更新画像 */
    private ImageView stampShopNewIcon;
    /** スタンププレビュー */
    private View stampPreviewView;
    /** スタンプカテゴリ一覧 */
    ArrayList stampCategories = null;
    /** スタンプ受信receiver */
    private BroadcastReceiver stampReceiver = new TalkDataChangeReceiver(this);

    // --- 画像関係 ---
    /** 送信する画像の一時保持 */
    public static Bitmap pendingImage;
    /** Data Store */
    AppStateHolder dataStore = AppStateHolder.getInstance();
    /** 指定したタイミングでUIスレッドに処理を起動する場合に用いる。 */
    Handler handler = new Handler();
    /**
     * Receives TalkRoomHelper.SEND_NOTIFICATION_SETTING_ACTION broadcasts. It is registered in
     * onCreate only after the room checks pass, and it is unregistered in onDestroy.
     */
    private BroadcastReceiver friendReceiver = new TalkUpdateReceiver(this);
    /** 他アプリからのインテントから起動されたかどうか */
    private boolean fromOtherAppIntent;
    /**
     * Holds the last member set read from the room's user_ids column. updateTalkTitle compares new
     * data against it, so the footer is refreshed only when membership changes. It starts empty,
     * so the first title load always counts as a change.
     */
    private HashSet userIdSet = new HashSet();
    /** 相手のuser_stが"1"かどうか */
    private boolean hasUserStatus;
    InputMethodManager inputMethodManager;
    /** 画像/スタンプ/エモジ　パネル種別　null:隠れてる stamp:スタンプパネル emoji:エモジパネル */
    String currentPadType;
    /** 画像設定ヘルパー */
    MediaImagePicker mediaUploadHelper = new MediaImagePicker();

    /**
     * 初期化処理。以下を順番に実行。
     * ・トーク状態の画面遷移履歴への登録
     * ・キャッシュのクリア
     * ・itentから遷移してきた際、共有添付画像チェック
     * ・TalkRoomの存在チェック。なければ作成
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the status bar shown and starts the screen with the soft keyboard hidden.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The layout must be set before any findViewById below, including the lookup of the
        // notification button in initNotificationButton.
        setContentView(R.layout.talk);

        // 画面遷移履歴への登録
        dataStore.pushPage(RouteSource.TALK);
        // キャッシュのクリア
        clearBitmapCache();
        // 他アプリからのインテントから起動されたかどうかのフラグ
        fromOtherAppIntent = getIntent().getBooleanExtra("is_from_other_appli_intent", false);
        // 共有添付画像チェック
        if (fromOtherAppIntent) {
            // 何もしない
        } else {
            // On a normal launch, leftover shared text and image path from an earlier share are
            // cleared so they are not attached to this room. initEditText and the image check at
            // the end of onCreate read these same keys.
            dataStore.putString("share_content", "");
            dataStore.putString("share_image_path", "");
        }
        // トークルームIDの取得
        talkRoomId = getIntent().getStringExtra("talk_room_id");
        // A room ID made of a user ID pair marks a one-to-one talk. Any other ID is treated as a
        // group room and gets no partner ID.
        if (CommonUtils.isUserIdPair(talkRoomId)) {
            isMultiTalk = false;
            // 相手ユーザIDの取得
            targetUserId = CommonUtils.getOtherUserId(UserPrefs.getUserId(getApplicationContext()), talkRoomId);
            // ユーザ状態の取得
            Map userInfo = ContactStore.findUserById(getApplicationContext(), targetUserId);
            // A user_st of "1" sets hasUserStatus. That flag suppresses the first-run instructions
            // in onResume and is passed to the message adapter.
            if ("1".equals(userInfo.get("user_st"))) {
                hasUserStatus = true;
            }
            // friend_type is stored as a string here, so the BLOCK value is converted with
            // String.valueOf before comparing. A blocked partner stops a shared image from being
            // forwarded to the upload screen below.
            if (String.valueOf(FriendType.BLOCK.value).equals(userInfo.get("friend_type"))) {
                isBlocked = true;
            }
            // トークルームの作成
            ensureTalkRoomExists();
        } else {
            // Group rooms skip the partner lookup and the room creation, so targetUserId stays
            // null for them.
            isMultiTalk = true;
        }

        // マルチトークの場合に削除されているかどうかの確認
        if (isMultiTalk && !TalkRoomHelper.hasRoom(talkRoomId)) {
            // A group room that is gone closes the screen before any receiver is registered. This
            // is why onDestroy checks receiversRegistered.
            finish(); // 削除されていたら終了
            return;
        }

        // 通知の設定フラグの初期化
        initNotificationButton();

        // IntentFilterの登録。
        registerReceiver(stampReceiver, new IntentFilter(StampCache.ACTION_RELATE_STAMP_DONE));
        // The stamp and friend receivers are registered together, and later released together in
        // onDestroy.
        registerReceiver(friendReceiver, new IntentFilter(TalkRoomHelper.SEND_NOTIFICATION_SETTING_ACTION));
        // Set only after registration, so a screen that finished early above never tries to
        // unregister receivers.
        receiversRegistered = true;

        // データの読み込みと画面の初期化処理
        // トークルームデータの読み込みメソッド
        initTalkRoomLoader();
        // 友だちデータのカーソルを読み込み。
        initFriendStateLoader();

        // 画面の初期化処理
        initViews();
        // announce_summary イベントのリスナを登録
        EventBus.addListener("announce_summary", notifyCallback);
        // Listens for actionLastMessage broadcasts. It is the third receiver released in onDestroy
        // under the receiversRegistered flag.
        registerReceiver(lastMessageReceiver, new IntentFilter(TalkActivity.actionLastMessage));
        // 共有添付画像があればアップロード画面へ
        String sendFilePath = AppStateHolder.getInstance().getString("share_image_path");
        // A shared image goes to the upload screen only if its path has an image extension, the
        // file is non-empty and the partner is not blocked. A blocked partner drops the image
        // without a message, while a bad file shows a toast.
        if (!CommonUtils.isEmpty(sendFilePath)) {
            if (ImageUtils.hasImageExtension(sendFilePath) && ImageUtils.isNonEmptyFile(sendFilePath)) {
                if (!isBlocked) {
                    // The request code is handed to the picker helper's isCaptureRequest, which
                    // decides the will_delete extra sent to the upload screen.
                    sendImage(sendFilePath, 57007);
                }
            } else {
                // The toast is shown only when the path is set but fails the extension or size
                // check.
                UiHelper.showToast(getString(R.string.false_upload_image));
            }
        }
        // 共有添付パス
        AppStateHolder.getInstance().putString("share_image_path", "");
    }

    /**
     * キャッシュのクリア。
     */
    private void clearBitmapCache() {
        // Clearing happens only when MediaStorage.hasFeature is set. The System.gc call that
        // follows asks the VM to reclaim the released bitmaps right away.
        if (MediaStorage.hasFeature) {
            BitmapCache.getInstance().clear();
            // 必ず強制回収
            System.gc();
        }
    }

    /**
     * 通知ボタンの初期化
     */
    private void initNotificationButton() {
        // 通知のトグルボタンのセットアップ
        notificationButton = (ProgressToggleButton) findViewById(R.id.talk_notification_button);
        // The stored state is loaded before the listener is attached, so the first setChecked runs
        // while no change listener is registered yet.
        loadNotificationSetting();
        notificationButton.setOnCheckedChangeListener(new NotificationToggleListener(this));
    }

    /**
     * トーク通知の設定状態の取得
     */
    final void loadNotificationSetting() {
        // Needs the talk room row to exist. onCreate makes sure of this before calling here:
        // ensureTalkRoomExists for one-to-one rooms, and the hasRoom check for groups.
        Cursor cu = getContentResolver().query(TalkRoomContract.talkUri, null, "talk_room_id=?", new String[]{ talkRoomId }, null);
        // A missing row throws instead of falling back to a default setting.
        if (!cu.moveToFirst()) {
            // イベント受信時にクエリ呼び出しで存在しないトークルームがあれば、それは例外
            throw new RuntimeException("not found talk_room");
        }
        String enabled = cu.getString(cu.getColumnIndex("push_notification_enable"));
        cu.close();

        // 0: 通知をOFF, 1: 通知をON
        boolean isNotificationEnabled = enabled == null || enabled.equals("1");
        notificationButton.setChecked(isNotificationEnabled);
    }

    /**
     * Releases receivers, the event listener and view references, and persists stamp state when
     * the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered only when onCreate got past registering them. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (receiversRegistered) {
            unregisterReceiver(lastMessageReceiver);
            unregisterReceiver(friendReceiver);
            unregisterReceiver(stampReceiver);
        }
        EventBus.removeListener("announce_summary", notifyCallback);
        // Persists the stamp history and the selected stamp ID held by StampManager. showStampPad
        // reads StampManager.selectedStampId when the pad opens.
        StampManager.saveHistory();
        StampManager.saveSelectedId();
        // The fields are nulled so the destroyed activity drops its references to the adapter,
        // helpers, receiver and views.
        stampCategories = null;
        dataStore = null;
        notificationButton = null;
        mediaUploadHelper = null;
        lastMessageReceiver = null;
        talkAdapter = null;
        if (listView != null) {
            // Row views are detached from the list before the list reference is dropped, and the
            // bitmap cache is then cleared again.
            listView.removeAllViewsInLayout();
        }
        listView = null;
        clearBitmapCache();
    }

    private boolean isBlocked;
    private boolean receiversRegistered;
    /**
     * Added to the EventBus for announce_summary in onCreate and removed in onDestroy. It is kept
     * in a field so that the same instance is removed.
     */
    private TalkNotifyCallback notifyCallback = new TalkNotifyCallback(this);
    /** 設定画面を開けるかどうか。開くと false、画面に戻ると true */
    boolean configEnabled = true;

    // トーク画面のTextViewのレイアウト編集
    /**
     * @param userNamesSummaryCursor
     */
    void updateTalkTitle(Cursor userNamesSummaryCursor) {
        // Expects the room summary cursor to hold a row. An empty cursor means the room is gone,
        // and the method throws.
        if (!userNamesSummaryCursor.moveToFirst()) {
            // イベント受信時にクエリ呼び出しで存在しないトークルームがあれば、それは例外
            throw new RuntimeException("not found talk_room");
        }
        Button title = (Button) findViewById(R.id.talk_title);
        // The title text comes from TalkRoomHelper.getRoomTitle for both room kinds. Only group
        // rooms get the member list, the arrow and the click handlers.
        title.setText(new TalkRoomHelper(getApplicationContext()).getRoomTitle(userNamesSummaryCursor));
        if (isMultiTalk) {
            // 表示
            ImageView memberListArrow = (ImageView) findViewById(R.id.icon_member_list_arrow);
            memberListArrow.setVisibility(android.view.View.VISIBLE);

            // グループならばメンバーリストを表示
            TextView memberList = (TextView) findViewById(R.id.talk_member_list);
            memberList.setText(new TalkRoomHelper(getApplicationContext()).getUserNamesSummary(userNamesSummaryCursor));
            // 表示
            memberList.setVisibility(android.view.View.VISIBLE);

            // メンバーリストゾーンのリスナを登録
            FrameLayout layout = (FrameLayout) findViewById(R.id.member_list_zone);
            layout.setOnClickListener(new OpenMemberListListener(this));
            // タイトルとアローのクリック領域を登録
            title.setOnClickListener(new ToggleMemberListListener(this));
        } else {
            // メンバーリストゾーンは非表示
            FrameLayout layout = (FrameLayout) findViewById(R.id.member_list_zone);
            layout.setVisibility(android.view.View.GONE);
        }

        // メンバーが脱退/発生した場合の処理
        HashSet userIds = new HashSet();
        // user_ids is a comma-separated list. For example, "u1,u2,u3" gives the set {u1, u2, u3}.
        // Order and repeats do not matter, because sets are compared.
        String[] split = userNamesSummaryCursor.getString(userNamesSummaryCursor.getColumnIndex("user_ids")).split(",");
        for (String uid : split) {
            userIds.add(uid);
        }
        // Any change in members, including the first load, refreshes the footer and the selection
        // mode.
        if (!userIds.equals(userIdSet)) {
            userIdSet = userIds;
            // フッタの状態と選択モードの更新
            refreshTalkState();
        }
    }

    /**
     * フッタの状態を更新。友だち状態に応じてフッタの表示を切り替え。
     */
    final void refreshTalkState() {
        // 即時更新
        MyApplication.getInstance().getContentResolver().notifyChange(MessagesContract.contentUri, null);
        // The message change notification just above makes observers of the messages URI reload.
        // The footer logic below applies to one-to-one rooms only.
        if (CommonUtils.isUserIdPair(talkRoomId)) {
            // 個別トークの場合フッタは相手のユーザ状態に応じて変わる
            Cursor result = ContactStore.queryByUserId(getApplicationContext(), targetUserId);
            try {
                if (!result.moveToFirst()) {
                    // The partner's contact row must exist. If it is missing, the method throws
                    // instead of leaving the footer unset.
                    throw new RuntimeException("FATAL not found tgt user");
                }
                // user_st is read as a string and friend_type as a number, matching the parameter
                // types of updateFooterForFriendState.
                String userSt = result.getString(result.getColumnIndex("user_st"));
                long friendType = result.getLong(result.getColumnIndex("friend_type"));

                updateFooterForFriendState(friendType, userSt);
            } finally {
                // Closing in finally releases the cursor even when the missing-row exception is
                // thrown.
                result.close();
            }
        }
    }

    /**
     * 友達状態に応じてフッタの状態を更新。
     * @param friendType 友だち状態
     * @param userSt ユーザ状態
     */
    void updateFooterForFriendState(long friendType, String userSt) {
        FrameLayout talkInfoBar = (FrameLayout) findViewById(R.id.talk_info_bar);
        RelativeLayout addBlockLayout = (RelativeLayout) findViewById(R.id.friend_add_block_layout);
        RelativeLayout releaseBlockLayout = (RelativeLayout) findViewById(R.id.friend_release_block_layout);
        RelativeLayout inviteLayout = (RelativeLayout) findViewById(R.id.friend_invite_layout);
        LinearLayout enabledFooter = (LinearLayout) findViewById(R.id.talk_footer_enabled);
        LinearLayout disabledFooter = (LinearLayout) findViewById(R.id.talk_footer_disabled);

        // A user_st of "0" or "1" takes precedence over any friend_type: the invite bar shows and
        // the add and unblock bars hide. The friend_type branches below run only for other user_st
        // values. A friend_type that matches none of them leaves every view as it was.
        if ((!CommonUtils.isEmpty(userSt) && userSt.equals("0")) || "1".equals(userSt)) {
            // ユーザ状態が 0,1 のユーザは、友達の追加はできない(友だち追加/ブロック解除ボタン非表示)
            // インフォメーションは非表示
            // 招待ボタンは表示
            talkInfoBar.setVisibility(android.view.View.GONE);
            addBlockLayout.setVisibility(android.view.View.GONE);
            releaseBlockLayout.setVisibility(android.view.View.GONE);
            inviteLayout.setVisibility(android.view.View.VISIBLE);
            enabledFooter.setVisibility(android.view.View.VISIBLE);
            disabledFooter.setVisibility(android.view.View.GONE);
            // 選択モード解除
            talkAdapter.setSelectionMode(false);
            // 招待ボタンのロジック
            Button inviteButton = (Button) findViewById(R.id.friend_invite_button);
            // The invite listener is attached again on each refresh. Setting a click listener
            // replaces the previous one.
            inviteButton.setOnClickListener(new InviteByEmailClickListener(this));
        } else {
            // Friends and favorites get a plain input footer, with no info bar and with selection
            // mode turned off.
            if (FriendType.FRIEND.getValue() == friendType || FriendType.FAVORITES.getValue() == friendType) {
                // 友達ステータスが"友達"または"お気に入り"の場合、
                // インフォメーションは非表示
                // ブロック解除ボタンは非表示
                // 招待ボタンは非表示
                talkInfoBar.setVisibility(android.view.View.GONE);
                addBlockLayout.setVisibility(android.view.View.GONE);
                releaseBlockLayout.setVisibility(android.view.View.GONE);
                inviteLayout.setVisibility(android.view.View.GONE);
                enabledFooter.setVisibility(android.view.View.VISIBLE);
                disabledFooter.setVisibility(android.view.View.GONE);
                // 選択モード解除
                talkAdapter.setSelectionMode(false);
            } else if (FriendType.OTHER_FRIEND.getValue() == friendType || FriendType.SUGGEST_FRIEND.getValue() == friendType) {
                // 友達ステータスが"その他のユーザ"または"お知らせ友達"の場合、
                // ブロック解除ボタンは非表示
                // 招待ボタンは非表示
                talkInfoBar.setVisibility(android.view.View.VISIBLE);
                // Other users and suggested friends see the add and block bar above the normal
                // input footer. Each of its two buttons gets its own listener.
                addBlockLayout.setVisibility(android.view.View.VISIBLE);
                releaseBlockLayout.setVisibility(android.view.View.GONE);
                inviteLayout.setVisibility(android.view.View.GONE);
                enabledFooter.setVisibility(android.view.View.VISIBLE);
                disabledFooter.setVisibility(android.view.View.GONE);
                // 友だち追加ボタン
                View addButton = findViewById(R.id.friend_add_button);
                addButton.setOnClickListener(new AddFriendClickListener(this));
                // ブロックボタン
                View blockButton = findViewById(R.id.friend_block_button);
                blockButton.setOnClickListener(new FriendStatusClickListener(this));
            } else if (friendType == FriendType.BLOCK.value) {
                // 全ての機能をブロック
                // ブロック解除のみ選択だけ操作可
                talkInfoBar.setVisibility(android.view.View.VISIBLE);
                addBlockLayout.setVisibility(android.view.View.GONE);
                releaseBlockLayout.setVisibility(android.view.View.VISIBLE);
                inviteLayout.setVisibility(android.view.View.GONE);
                // A blocked partner hides the input footer and shows the disabled one. The adapter
                // enters selection mode, and only the unblock bar stays actionable.
                enabledFooter.setVisibility(android.view.View.GONE);
                disabledFooter.setVisibility(android.view.View.VISIBLE);
                // 選択モード
                talkAdapter.setSelectionMode(true);

                View releaseBlockButton = findViewById(R.id.friend_release_block_button);
                releaseBlockButton.setOnClickListener(new FriendAddBlockClickListener(this));
            }
        }
    }

    /**
     * 送信ボタン活性化の有効/無効
     * @param isEnable 有効かどうか
     */
    void setSendButtonEnabled(boolean isEnable) {
        // Two separate buttons swap visibility instead of one button changing its enabled state.
        // INVISIBLE keeps each button's layout space, so the footer does not shift.
        if (isEnable) {
            Button enabledButton = (Button) findViewById(R.id.talk_btn_send);
            enabledButton.setVisibility(android.view.View.VISIBLE);
            Button disabledButton = (Button) findViewById(R.id.talk_btn_send_disable);
            disabledButton.setVisibility(android.view.View.INVISIBLE);
        } else {
            Button enabledButton = (Button) findViewById(R.id.talk_btn_send);
            enabledButton.setVisibility(android.view.View.INVISIBLE);
            Button disabledButton = (Button) findViewById(R.id.talk_btn_send_disable);
            disabledButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * 表示中のトークルームIDを設定。onPauseで設定解除。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set while the media upload flow is open. UiHelper.scheduleWindowFlags runs when the
        // screen returns from that flow.
        if (awaitingMediaResult) {
            UiHelper.scheduleWindowFlags(this);
        }

        // スタンプショップの追加があるかどうかのチェック
        updateStampShopBadge();

        // アクティブトークルームのID更新
        currentTalkRoomId = talkRoomId;
        // Together with currentTalkRoomId set just above, this marks the screen as active.
        // onLoadFinished marks messages read only while the two IDs match.
        configEnabled = true;

        // 画面表示後に操作説明を表示
        if (ReadStateLocator.readStateStore.isUnread("instruction_private_talk")
            && !CommonUtils.isLandscape()
            && !isMultiTalk
            && !hasUserStatus
            && CommonUtils.isEmpty(dataStore.getString("share_image_path"))) {

            // Each instruction screen is shown at most once, because its read flag is set right
            // after launching it. It also needs portrait mode, a partner without user_st "1", and
            // no pending shared image path.
            showPrivateInstruction();
            // 一度操作説明を表示したら状態を更新
            ReadStateLocator.readStateStore.markRead("instruction_private_talk");
        } else if (ReadStateLocator.readStateStore.isUnread("instruction_multi_talk")
            && !CommonUtils.isLandscape()
            && isMultiTalk
            && !hasUserStatus
            && CommonUtils.isEmpty(dataStore.getString("share_image_path"))) {

            // The same rules apply to group rooms, tracked under a separate read key.
            showMultiInstruction();
            // 一度操作説明を表示したら状態を更新
            ReadStateLocator.readStateStore.markRead("instruction_multi_talk");
        }
    }

    /**
     * 個別チャット画面での操作説明を表示
     */
    private void showPrivateInstruction() {
        // 説明対象viewの位置情報を保存
        UiHelper.saveViewPosition(findViewById(R.id.talk_notification_button));
        // The positions of the explained controls are saved before the launch. The notification
        // button is saved only on the one-to-one path.
        UiHelper.saveViewPosition(findViewById(R.id.talk_config_button));
        UiHelper.saveViewPosition(findViewById(R.id.talk_btn_option));

        // The instruction object is passed to the launcher as its extras map.
        Map extras = (Map) new PrivateTalkInstruction(this);
        ActivityLauncher.startActivity(InstructionActivity.class, extras);
    }

    /**
     * マルチチャット画面での操作説明を表示
     */
    private void showMultiInstruction() {
        // 説明対象viewの位置情報を保存
        UiHelper.saveViewPosition(findViewById(R.id.icon_member_list_arrow));
        UiHelper.saveViewPosition(findViewById(R.id.talk_config_button));

        Map extras = (Map) new MultiTalkInstruction(this);
        ActivityLauncher.startActivity(InstructionActivity.class, extras);
    }

    /**
     * Set to true when the upload screen is launched, and cleared at the start of
     * onActivityResult. onResume reads it.
     */
    private boolean awaitingMediaResult = false;

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the static ID stops onLoadFinished from marking messages read while the screen
        // is hidden. Clearing currentStampId means a later stamp pad does not open on that
        // category or show its New marker.
        currentTalkRoomId = null;
        StampManager.currentStampId = null;
    }

    /**
     * トークルームの作成
     */
    private void ensureTalkRoomExists() {
        // トークルームが登録済みかどうかのチェック
        Cursor cursor = getContentResolver().query(TalkRoomContract.talkUri, null, "talk_room_id=?", new String[]{ talkRoomId }, null);

        // A row is inserted only when none exists, so reopening an existing room leaves its stored
        // settings untouched.
        if (cursor.getCount() == 0) {
            // 登録されていなかったらDBに登録
            ContentValues toCreate = new ContentValues();
            toCreate.put("talk_room_id", talkRoomId);
            // user_ids is stored as "myId,partnerId", the same comma format that updateTalkTitle
            // splits.
            toCreate.put("user_ids", UserPrefs.getUserId(getApplicationContext()) + "," + targetUserId);
            // 1:個別
            toCreate.put("room_type", "1");
            getContentResolver().insert(TalkRoomContract.talkUri, toCreate);
        }

        cursor.close();
    }

    // UI系メソッド
    /**
     * Loaderを返すメソッド
     * @param id
     * @param args
     * @return 全列のLoaderを返す
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 0 loads every message column for this room in ascending send_date order. The
        // newest message therefore comes last, which matches the list's stack-from-bottom layout.
        return new CursorLoader(this, MessagesContract.contentUri, null, "talk_room_id=?", new String[]{ talkRoomId }, "send_date ASC");
    }

    /**
     * Loader終了イベント
     * @param loader
     * @param data
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // アクティブメッセージ更新
        if (talkRoomId.equals(currentTalkRoomId)) {
            // Messages are marked read only when this room is the visible one. Loads that finish
            // while the screen is paused leave unread counts alone.
            markTalkRoomRead();
        }

        // 新着メッセージ列自動更新
        talkAdapter.swapCursor(data);
    }

    /**
     * アクティブ(表示)メッセージを既読へ。
     * 通知Bar, 未読件数のクリア。
     */
    private void markTalkRoomRead() {
        // 通知Barの解除
        NotificationHelper.cancelNotificationsFor(getApplicationContext(), talkRoomId);

        // 受信トーク一覧の未読数クリア
        resetUnreadCount();

        // 既読データの送信
        runMarkReadTask();

        // 通知ポップアップのスタックをクリア
        Intent req = new Intent(PopupNotificationActivity.REMOVE_ACTION);
        // This broadcast tells the popup notification screen to drop its stacked notifications for
        // display.
        sendBroadcast(req);
    }

    /**
     * 受信トーク一覧の未読数をクリア
     */
    private void resetUnreadCount() {
        ContentValues value = new ContentValues();
        // Sets the room's new_receive_msg_count to zero, which resets the unread badge in the talk
        // list.
        value.put("new_receive_msg_count", 0);
        getContentResolver().update(TalkRoomContract.talkUri, value, "talk_room_id=?", new String[]{ talkRoomId });
    }

    /**
     * 既読データ送信のタスクをバックグランドで実施。
     */
    private void runMarkReadTask() {
        // Tasks go to the shared single-thread executor, so tasks from every TalkActivity run one
        // at a time, in the order they were submitted.
        executor.execute(new TalkRefreshRunnable(this));
    }

    /**
     * メッセージ一覧をサーバーに送信し既読にする.
     * バックグランドで実施し、送信後5秒待機する。
     */
    final void sendReadReceipts() {
        // 対象メッセージ一覧を取得
        Cursor cursor = getContentResolver().query(MessagesContract.contentUri, new String[]{
            "msg_id",
            "send_user"
        }, "talk_room_id=? and msg_read_unread=1", new String[]{ talkRoomId }, null);

        // Collects every unread message of this room as a msg_id entry plus a user_id entry taken
        // from the send_user column.
        ArrayList<Hashtable> tmp = new ArrayList<Hashtable>();
        while (cursor.moveToNext()) {
            Hashtable h = new Hashtable();
            h.put("msg_id", cursor.getString(cursor.getColumnIndex("msg_id")));
            h.put("user_id", cursor.getString(cursor.getColumnIndex("send_user")));
            tmp.add(h);
        }
        cursor.close();
        // When there are no unread messages, nothing is sent and no wait happens.
        if (tmp.size() != 0) {
            JSONArray json = new JSONArray();
            for (Hashtable h : tmp) {
                json.put(new JSONObject(h));
            }
            String jsonStr = json.toString();
            Context context = getApplicationContext();
            // 既読IDを送信
            Hashtable map = new Hashtable();
            map.put("type", "read_msg");
            map.put("request_id", CommonUtils.generateDeviceToken(context));
            // The JSON array string gets an "ARRAY:" prefix. For two unread messages, msgs becomes
            // "ARRAY:[{…},{…}]". The callback receives the handler and the same entry list.
            map.put("msgs", "ARRAY:" + jsonStr);
            ApiClient.getInstance(context).sendWithCredentials(map, new MessagesReadCallback(this, handler, tmp));

            // 送信後5秒待機
            try {
                // Blocks the calling thread for 5 seconds after each send. When this runs on the
                // single-thread executor, later queued tasks wait behind it. An interrupt just
                // ends the wait early.
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Loader終了イベント
     * @param loader
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor when loader 0 is reset.
        talkAdapter.swapCursor(null);
    }

    /**
     * 画像アップロード画面へ遷移
     * @param sendFilePath ファイルパス
     * @param requestCode リクエストコード
     */
    private void sendImage(String sendFilePath, int requestCode) {
        // An empty path, or one equal to the false_upload_image string, counts as a failed pick.
        // In both cases the temporary image is cleaned up and no screen opens, and the second case
        // also shows a toast.
        if (CommonUtils.isEmpty(sendFilePath)) {
            ImageUtils.cleanupTempImage(getApplicationContext());
            return;
        } else if (sendFilePath.equals(getString(R.string.false_upload_image))) {
            UiHelper.showToast(getString(R.string.false_upload_image));
            ImageUtils.cleanupTempImage(getApplicationContext());
            return;
        }

        // カメラからか判断
        boolean willDelete = mediaUploadHelper.isCaptureRequest(requestCode);
        // メディアアップロード画面表示
        startActivityForResult(new Intent(this, MediaUploadActivity.class).putExtra("file_path", sendFilePath).putExtra("default_user_infos", new ArrayList()).putExtra("will_delete", willDelete), 1);
        // Set right after the upload screen is launched with request code 1. Its result is handled
        // by the send branch of onActivityResult.
        awaitingMediaResult = true;
    }

    /**
     * 画像アップロード画面からの戻ってきた後の処理
     * @param requestCode リクエストコード
     * @param resultCode リザルトコード
     * @param data 送信データのIntent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, because any result means the launched screen is no longer showing.
        awaitingMediaResult = false;
        // 画像の場合
        if (mediaUploadHelper.isImageRequest(requestCode)) {
            // A picker result is turned into a file path and passed to sendImage. That opens the
            // upload screen, which in turn comes back here with code 1.
            String pendingImagePath = mediaUploadHelper.getResultPath(MyApplication.getInstance(), requestCode, resultCode, data);
            sendImage(pendingImagePath, requestCode);
            // スタンプの場合
        } else if (requestCode == 2 || requestCode == 4 || requestCode == 3) {
            // Codes 2, 3 and 4 reload the stamp pad. Code 4 reloads only when
            // StampManager.currentStampId is set.
            if (requestCode == 4 && !app.util.StringUtils.isNotEmpty(StampManager.currentStampId)) {
                return;
            }

            // Posting to the handler runs the reload after this result callback has returned.
            handler.post(new StampLoadRunnable(this));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // ■メディアアップ画面からの結果を処理
            // 画像パス
            String filePath = data.getStringExtra("file_path");
            // The returned file path is stored in AppConfigPrefs before the send starts.
            AppConfigPrefs.setTmpSendImagePath(getApplicationContext(), filePath);

            boolean willDelete = data.getBooleanExtra("will_delete", false);
            // 送信先
            ArrayList<String> userIds = data.getStringArrayListExtra("user_ids");
            // 公開範囲
            PublicStatus mediaPublicStatus = (PublicStatus) data.getSerializableExtra("public_status");
            // キャプション
            String caption = data.getStringExtra("caption");
            // 送信処理
            TalkMessageSender.sendImage(null, getApplicationContext(), handler, talkRoomId, pendingImage, userIds, mediaPublicStatus, caption);

            // After sending, the visible permission for the partner is set to "1". In group rooms,
            // targetUserId is null at this point.
            new TalkRoomHelper(MyApplication.getInstance()).updateVisiblePermission(targetUserId, "1");
            // 画像ファイル削除
            File file = new File(filePath);
            if (file.exists() && (file.length() == 0 || willDelete)) {
                ImageUtils.cleanupTempImage(getApplicationContext());
            }
            ImageUtils.cleanupTempImage(getApplicationContext());
            awaitingMediaResult = true;
            // 画像添付をキャンセルした場合
        } else {
            // キャンセル時ファイルの削除
            ImageUtils.cleanupTempImage(getApplicationContext());
            // A cancel, or any code not matched above, returns early and leaves pendingImage as it
            // is.
            return;
        }

        // The static bitmap is dropped once an image, stamp or send result has been handled.
        pendingImage = null;
    }

    // --- 画像関係のUI ---
    /**
     * 画像/スタンプ/エモジ　パネルを閉じる
     */
    final void hideCurrentPad() {
        // Closing a pad means a null pad type plus an empty container. resetPadContainer also
        // drops any open preview.
        currentPadType = null;
        resetPadContainer();
    }

    /**
     * 画像パネル表示
     */
    final void showImagePad() {
        // Inflated with the application context. The stamp tab, camera, gallery and close commands
        // each get their own listener.
        View v = View.inflate(getApplicationContext(), R.layout.talk_imagepad, null);
        // スタンプタブ
        v.findViewById(R.id.image_tab_stamp).setOnClickListener(new ShowStampPadClickListener(this));
        // カメラコマンド
        v.findViewById(R.id.image_fromcamera).setOnClickListener(new TalkOpenClickListener(this));
        // ギャラリーコマンド
        v.findViewById(R.id.image_fromgallery).setOnClickListener(new TalkInputClickListener(this));
        // 画像添付キャンセル
        v.findViewById(R.id.image_close).setOnClickListener(new TalkRefreshClickListener(this));
        // Removes whatever pad or preview the container held before this panel is added.
        FrameLayout frame = resetPadContainer();
        frame.addView(v, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // キャッシュのクリア
        clearBitmapCache();
    }

    private FrameLayout resetPadContainer() {
        // Resets the preview state along with the removed views, so showStampPreview and
        // hideStampPreview stay in step. A position of -1 means no stamp is selected.
        stampPreviewView = null;
        stampPreviewAnchor = null;
        selectedStampPosition = -1;
        FrameLayout frame = (FrameLayout) findViewById(R.id.talk_pad);
        frame.removeAllViews();
        return frame;
    }

    /**
     * スタンプボタンをクリック時の処理。
     * 現在の状態を見て開閉。
     * @param view
     */
    void toggleStampPad(View view) {
        // Tapping while the stamp pad is open closes it. Otherwise the pad opens.
        if ("stamp".equals(currentPadType)) {
            hideCurrentPad();
        } else {
            // 開いていなかった場合
            new Handler().postDelayed(new HideKeyboardRunnable(this, view), 200);
            // The pad is built right away, while a HideKeyboardRunnable is posted to run 200 ms
            // later on a new Handler.
            showStampPad();
        }
    }

    final void showStampPad() {
        // Always opens for group rooms. For one-to-one rooms it opens only when
        // toastIfWithdrawnById returns false for the partner.
        if (isMultiTalk || !CommonUtils.toastIfWithdrawnById(targetUserId)) {
            // Categories are loaded once per activity and kept in stampCategories until onDestroy.
            if (stampCategories == null) {
                stampCategories = StampCache.getCategories();
            }
            currentPadType = "stamp";

            final Context context = getApplicationContext();
            View v = View.inflate(context, R.layout.talk_stamppad, null);
            final HashStore store = new HashStore();

            // スタンプ選択開始
            // 現在選択しているカテゴリIDを表示
            String targetCategoryId = StampManager.selectedStampId;
            // The first category shown is StampManager.currentStampId when that is set, and
            // selectedStampId otherwise.
            if (app.util.StringUtils.isNotEmpty(StampManager.currentStampId)) {
                targetCategoryId = StampManager.currentStampId;
            }

            // 一番初めに表示するスタンプのカテゴリ
            StampInfo targetCategory = StampCache.getCategory(targetCategoryId);
            // Falls back to the first category when StampCache has no entry for the chosen ID.
            if (targetCategory == null) {
                targetCategory = (StampInfo) stampCategories.get(0);
            }

            // カテゴリに含まれるスタンプすべてを取得して表示
            final ArrayList stamps = new ArrayList();
            // The grid lists every page ID of the chosen category.
            stamps.addAll(StampCache.getPageIds(targetCategory.categoryId));

            // 表示するスタンプ
            final StampPadAdapter adapter = new StampPadAdapter(this, stamps);
            GridView grid = (GridView) v.findViewById(R.id.stamp_gridview);
            grid.setAdapter(adapter);

            final GridView gridView = (GridView) v.findViewById(R.id.stamp_gridview);
            // カテゴリ一覧の表示
            final LinearLayout buttons = (LinearLayout) v.findViewById(R.id.stamp_button_layout);
            final ArrayList<ImageView> btnList = new ArrayList<ImageView>();

            // スタンプカテゴリを表示する
            int categoryCount = stampCategories.size();
            // Adds one button per category, in stampCategories order.
            for (int i = 0; i < categoryCount; i++) {
                StampInfo ci = (StampInfo) stampCategories.get(i);
                // 表示するスタンプの画像/背景を設定する
                View bv = View.inflate(context, R.layout.talk_stamppad_button, null);
                ImageView iv = (ImageView) bv.findViewById(R.id.stamp_category_button);
                // The condition below reads as (no target and first button) or (matching ID). With
                // an empty target, button 0 is highlighted. With target "C", the button whose
                // categoryId is "C" is highlighted. The highlighted button uses imagePath and the
                // selected background, and all other buttons use thumbnailPath.
                String resourceFileName = ci.thumbnailPath;
                // 選択するスタンプカテゴリを表示用の一覧データに設定
                if (!app.util.StringUtils.isNotEmpty(targetCategoryId) && i == 0 || ci.categoryId.equals(targetCategoryId)) {
                    resourceFileName = ci.imagePath;
                    iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.stamp_categ_select_bg));
                } else {
                    // 他のカテゴリの背景を削除
                    iv.setBackgroundDrawable(null);
                }
                // カテゴリ画像の表示
                Bitmap b = StampCache.loadBitmap(resourceFileName);
                iv.setImageBitmap(b);
                // 当該カテゴリを選択したスタンプIDで比較して一致する場合New表示
                if (ci.categoryId.equals(StampManager.currentStampId)) {
                    // Shows the New marker on the category whose ID equals
                    // StampManager.currentStampId.
                    ImageView newImage = (ImageView) bv.findViewById(R.id.stamp_button_common_icon_new);
                    newImage.setVisibility(View.VISIBLE);
                }
                // カテゴリアイコンをリストへ追加
                btnList.add(iv);
                // カテゴリをカテゴリアイコンへ紐付け
                store.put(iv, "StampCategory", ci);
                // store links each icon to its StampInfo under the key "StampCategory", and this
                // link is available to the click listeners.
                buttons.addView(bv);
            }

            // 履歴ボタンを追加
            final ImageView iv = (ImageView) buttons.findViewById(R.id.stamp_history);
            StampInfo ci = new StampInfo();
            ci.thumbnailPath = Uri.parse("android.resource://" + this.getPackageName() + "/2130837937").toString();
            ci.imagePath = Uri.parse("android.resource://" + this.getPackageName() + "/2130837938").toString();
            store.put(iv, "StampCategory", ci);
            // 履歴ボタンをリストに追加
            btnList.add(iv);

            // The category buttons and the history button each get their own listener. Every
            // listener receives the full button list, the grid, the adapter, the stamp list and
            // the shared store.
            for (final ImageView v2 : btnList) {
                v2.setOnClickListener(new StampCategoryClickListener(this, stamps, iv, store, v2, btnList, v, gridView, adapter));
            }

            // スタンプパネルのスタンプ管理ボタン
            View buttonView = View.inflate(context, R.layout.talk_stamppad_config, null);
            ImageView config = (ImageView) buttonView.findViewById(R.id.stamp_config);
            config.setOnClickListener(new StampManagementClickListener(this));
            // The stamp management button is appended after all the category buttons.
            buttons.addView(buttonView);

            // スタンプショップ
            stampShopNewIcon = (ImageView) v.findViewById(R.id.stamp_shop_new);
            // Must follow the assignment above, because updateStampShopBadge does nothing while
            // stampShopNewIcon is null.
            updateStampShopBadge(); // 初期化
            Button stampShopDownload = (Button) v.findViewById(R.id.stamp_shop_download);
            stampShopDownload.setOnClickListener(new StampShopClickListener(this));

            // 画像パネル表示への切り替え
            v.findViewById(R.id.stamp_tab_image).setOnClickListener(new TalkClickListener(this));

            // The scroll listener receives the whole pad view along with the grid's scroll events.
            gridView.setOnScrollListener(new ScrollArrowListener(this, v));

            // パネルを閉じる
            v.findViewById(R.id.stamp_close).setOnClickListener(new TalkRefreshOnClickListener(this));
            // The pad is added only after the container has been emptied.
            FrameLayout frame = resetPadContainer();
            frame.addView(v, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        }
    }

    /**
     * スタンププレビュー表示
     * @param imageId 画像ID
     */
    void showStampPreview(String imageId) {
        // memo: 一度にプレビューをひとつだけしか表示しない
        if ("stamp".equals(currentPadType) && stampPreviewView == null) {
            // Only one preview shows at a time, and only while the stamp pad is open. Further
            // calls are ignored until hideStampPreview or resetPadContainer clears the field.
            stampPreviewView = View.inflate(this, R.layout.talk_stamppad_item_preview, null);
            ImageView previewImage = (ImageView) stampPreviewView.findViewById(R.id.talk_stamppad_item_image_preview);
            Bitmap imageBitmap = StampCache.loadBitmap(StampCache.getPagePath(imageId));
            previewImage.setImageBitmap(imageBitmap);
            // プレビューを削除するリスナを登録
            stampPreviewView.findViewById(R.id.talk_stamppad_item_image_preview_bg).setOnClickListener(new OneShotClickListener(this));
            // The preview is added with -1 by -1, which is MATCH_PARENT, so it covers the pad
            // container.
            FrameLayout frame = (FrameLayout) findViewById(R.id.talk_pad);
            frame.addView(stampPreviewView, -1, -1);
            // Without an anchor view, the preview appears without any animation.
            if (stampPreviewAnchor != null) {
                Animation bgAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                Rect parentRectDip = new Rect();
                frame.getGlobalVisibleRect(parentRectDip);
                // プレビューに上部マージンを足す
                // talk_stamppad_item_previewの座標を正しく設定するため
                View marginView = stampPreviewView.findViewById(R.id.talk_stamppad_item_image_preview_top_margin);
                int marginHeight = marginView.getLayoutParams().height;
                // The parent top is moved down by the layout's top margin height, so relative
                // offsets are measured from the preview area.
                parentRectDip.top += marginHeight;
                // プレビュー元
                Rect itemPreviewRect = new Rect();
                stampPreviewAnchor.getGlobalVisibleRect(itemPreviewRect);
                // Computes the anchor's centre as a fraction of the pad. For example, with anchor
                // left 100 and width 80, and pad left 0 and width 720, fromX = (100 + 40 - 0) /
                // 720 ≈ 0.194. width()/2 is integer division done before the float cast.
                float fromXRelative = (float) (itemPreviewRect.left + itemPreviewRect.width() / 2 - parentRectDip.left) / parentRectDip
                    .width();
                float fromYRelative = (float) (itemPreviewRect.top + (itemPreviewRect.height() / 2) - parentRectDip.top) / parentRectDip
                    .height();
                // The image moves from that point in the parent to its own position, while the
                // loaded zoom animation scales it.
                Animation translateAni = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXRelative, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, fromYRelative, Animation.RELATIVE_TO_SELF, 0);

                Animation scaleAni = AnimationUtils.loadAnimation(this, R.anim.zoom_in_from_parent_top_left);
                // The cast requires the zoom resource to be an animation set. The translate is
                // added to it, and the set runs for 300 ms.
                AnimationSet imageAni = (AnimationSet) scaleAni;
                imageAni.addAnimation(translateAni);
                imageAni.setDuration(300);

                // The background fades in while the image grows out of the tapped stamp.
                stampPreviewView.startAnimation(bgAnimation);
                previewImage.startAnimation(imageAni);
            }
        }
    }

    /**
     * スタンププレビューを取り除く
     */
    final void hideStampPreview() {
        // Clears all three preview fields together, matching resetPadContainer.
        if (stampPreviewView != null) {
            FrameLayout frame = (FrameLayout) findViewById(R.id.talk_pad);
            frame.removeView(stampPreviewView);
            stampPreviewView = null;
            stampPreviewAnchor = null;
            selectedStampPosition = -1;
        }
    }

    /**
     * スタンププレビューのアニメーション
     */
    final void animateStampPreviewOut() {
        if (stampPreviewView != null) {
            // Without an anchor there is no target point to animate to, so the preview is simply
            // removed.
            if (stampPreviewAnchor == null) {
                // 万一座標設定がない場合はアニメーション付けない
                hideStampPreview();
                return;
            }
            Animation outReverse = AnimationUtils.loadAnimation(this, R.anim.fade_out);

            Rect parentRectDip = new Rect();
            FrameLayout frame = (FrameLayout) findViewById(R.id.talk_pad);
            frame.getGlobalVisibleRect(parentRectDip);

            // プレビューに上部マージンを足す
            // talk_stamppad_item_previewの座標を正しく設定するため
            View marginView = stampPreviewView.findViewById(R.id.talk_stamppad_item_image_preview_top_margin);
            int marginHeight = marginView.getLayoutParams().height;
            parentRectDip.top += marginHeight;

            Rect previewXyDip = new Rect();
            stampPreviewAnchor.getGlobalVisibleRect(previewXyDip);

            // The same centre fraction as in the opening animation, now used as the end point so
            // the image shrinks back onto the tapped stamp.
            float toXRelative = (float) (previewXyDip.left + previewXyDip.width() / 2 - parentRectDip.left) / parentRectDip.width();
            float toYRelative = (float) (previewXyDip.top + (previewXyDip.height() / 2) - parentRectDip.top) / parentRectDip.height();
            Animation translateAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, toXRelative, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, toYRelative);

            Animation scaleAni = AnimationUtils.loadAnimation(this, R.anim.zoom_out_to_parent_top_left);
            AnimationSet imageAni = (AnimationSet) scaleAni;
            imageAni.addAnimation(translateAni);
            imageAni.setDuration(300);

            ImageView previewImage = (ImageView) stampPreviewView.findViewById(R.id.talk_stamppad_item_image_preview);
            // The listener is attached to the image animation only. The background fade below runs
            // alongside it.
            imageAni.setAnimationListener(new TalkAnimationListener(this));

            previewImage.startAnimation(imageAni);
            stampPreviewView.startAnimation(outReverse);
        }
    }

    /**
     * 絵文字/キーボードのトグルボタンのクリックイベント
     * @param v トグルボタンView
     */
    void toggleEmojiPad(View v) {
        // Tapping while the emoji pad is open closes it. Otherwise the pad opens.
        if ("emoji".equals(currentPadType)) {
            // 開かれていたら閉じる
            hideCurrentPad();
        } else {
            // 閉じられていた場合
            showEmojiPad();

            // The soft keyboard is hidden only in landscape.
            if (CommonUtils.isLandscape()) {
                // キーボードを隠す
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 絵文字パネル表示
     */
    private void showEmojiPad() {
        currentPadType = "emoji";
        final Context context = getApplicationContext();
        final EditText editText = (EditText) findViewById(R.id.talk_talk_edit);
        final ArrayList<String> emoList = new ArrayList<String>();
        // The first category, "01", is copied into the list that the adapter shows, and its button
        // is disabled to mark it as current.
        View v = View.inflate(context, R.layout.talk_emojipad, null);
        // 最初のカテゴリを読み込む
        for (String emo : (ArrayList<String>) EmojiResources.categories.get("01")) {
            emoList.add(emo);
        }
        // 選択中のカテゴリボタンを無効化
        v.findViewById(R.id.emoji_01).setEnabled(false);
        // The adapter gets the input box so that chosen emoji can go into the message text.
        final EmojiPadAdapter adapter = new EmojiPadAdapter(this, emoList, context, editText);

        ((GridView) v.findViewById(R.id.emoji_gridview)).setAdapter(adapter);

        // 各絵文字セットのイメージを押下時にGridViewのイメージが更新されるイベントを追加
        v.findViewById(R.id.emoji_01).setOnClickListener(new EmojiGroupOneClickListener(this, emoList, adapter, v));
        // 各絵文字セットのイメージを押下時にGridViewのイメージが更新されるイベントを追加
        v.findViewById(R.id.emoji_02).setOnClickListener(new EmojiGroupTwoClickListener(this, emoList, adapter, v));
        // 各絵文字セットのイメージを押下時にGridViewのイメージが更新されるイベントを追加
        v.findViewById(R.id.emoji_03).setOnClickListener(new StampSet03ClickListener(this, emoList, adapter, v));
        // 各絵文字セットのイメージを押下時にGridViewのイメージが更新されるイベントを追加
        v.findViewById(R.id.emoji_04).setOnClickListener(new StampSet04ClickListener(this, emoList, adapter, v));
        // 各絵文字セットのイメージを押下時にGridViewのイメージが更新されるイベントを追加
        v.findViewById(R.id.emoji_05).setOnClickListener(new StampSet05ClickListener(this, emoList, adapter, v));
        // 各絵文字セットのイメージを押下時にGridViewのイメージが更新されるイベントを追加
        v.findViewById(R.id.emoji_06).setOnClickListener(new StampSet06ClickListener(this, emoList, adapter, v));
        // フッタのクローズ要素のリスナを追加
        v.findViewById(R.id.emoji_close).setOnClickListener(new CollapseInputListener(this));

        // Replaces any previous pad or preview with the emoji panel.
        FrameLayout frame = resetPadContainer();
        frame.addView(v, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    }

    void clearEmojiList(final ArrayList<String> emoList) {
        // Bitmaps are evicted only when MediaStorage.hasFeature is set, but the list is always
        // emptied.
        if (MediaStorage.hasFeature) {
            for (String emo : emoList) {
                EmojiResources.evictBitmap(emo);
            }
        }
        emoList.clear();
    }

    /**
     * バックボタンの対応
     * @param keyCode
     * @param event Event
     * @return Returnで使用する
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open preview with its animation, and then an open pad. The
                // default back handling runs only when neither is open.
                if (stampPreviewView != null) {
                    // プレビューが開かれていたら閉じるだけ
                    animateStampPreviewOut();
                    // Returning without calling super keeps the activity on screen.
                    return false;
                } else if (!CommonUtils.isEmpty(currentPadType)) {
                    // 下段パネルが開かれていたら、それを閉じるにとどめる。
                    hideCurrentPad();
                    return false; // 以下は処理させない
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    // --- UI関係初期化 ---
    /**
     * トークの画面レイアウトの初期化
     */
    private void initViews() {
        // トーク画面の各種リスナ類
        initConfigButton();
        // The talk list is set up before the input box and buttons. It creates talkAdapter and
        // starts loader 0, whose callbacks use that adapter.
        initTalkList();
        initEditText();
        initSendButton();
        initOptionButton();
        initEmojiButton();
        initLastMessageLayout();
    }

    /**
     * トーク画面の共通/個別で使用するadapterの定義
     */
    private void initTalkList() {
        // 吹き出しリスト群UIの必要なデータ群の初期化
        listView = (ListView) findViewById(R.id.list_view);
        // The adapter starts with no cursor. Loader 0 supplies one through onLoadFinished.
        talkAdapter = new TalkMessageAdapter(this, null, 0, isMultiTalk, targetUserId, hasUserStatus);
        // Normal transcript mode plus stacking from the bottom keep the latest message in view
        // when rows arrive while the user is already at the end.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        listView.setStackFromBottom(true);
        listView.setAdapter(talkAdapter);
        // Loader ID 0 uses this activity as its callbacks, while IDs 1 and 2 use other callback
        // objects. The IDs must stay distinct, because the loader manager keys its loaders by ID.
        getSupportLoaderManager().initLoader(0, null, this);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new HideKeyboardOnItemClickListener(this));
        FrameLayout talkListLayout = (FrameLayout) findViewById(R.id.talk_list_layout);
        // Taps on the empty area around the list also go to a keyboard-hiding listener.
        talkListLayout.setOnClickListener(new HideKeyboardClickListener(this));
    }

    /** 最新メッセージへのボタンの追加 */
    private void initLastMessageLayout() {
        View view = findViewById(R.id.last_message_layout);
        view.setOnClickListener(new ScrollToBottomClickListener(this));
    }

    /**
     * 友達状態フッタのローダ開始
     */
    private void initFriendStateLoader() {
        // Loader ID 2 is handled by TalkRoomLoaderCallbacks. initLoader reuses an existing loader
        // with this ID instead of creating a new one.
        LoaderCallbacks<Cursor> callback = new TalkRoomLoaderCallbacks(this);
        // 初回のみローダの初期化を行う
        getSupportLoaderManager().initLoader(2, null, callback);
    }

    /**
     * トークローダ開始
     */
    private void initTalkRoomLoader() {
        // Loader ID 1 is handled by TalkMessageLoaderCallbacks.
        TalkMessageLoaderCallbacks talkMessageLoaderCallbacks = new TalkMessageLoaderCallbacks(this);
        // 初回のみローダの初期化を行う
        getSupportLoaderManager().initLoader(1, null, talkMessageLoaderCallbacks);
    }

    /**
     * 送信ボタンのリスナ登録
     */
    private void initSendButton() {
        Button btn = (Button) findViewById(R.id.talk_btn_send);
        btn.setOnClickListener(new SendMessageClickListener(this));
    }

    /**
     * エモジパッド表示リスナ
     */
    private void initEmojiButton() {
        View btn = findViewById(R.id.talk_btn_emo);
        btn.setOnClickListener(new ToggleStampPanelListener(this));
    }

    /**
     * トークテキストボックスの設定
     */
    private void initEditText() {
        // 共有テキストの最大文字数
        final int maxLen = 500;

        // The input box gets a text watcher, a click listener, a restored draft and any shared
        // text, in that order.
        final EditText editText = (EditText) findViewById(R.id.talk_talk_edit);
        // 入力監視
        editText.addTextChangedListener(new InputTextWatcher(this));
        // 下段画面を閉じてから
        editText.setOnClickListener(new StampModeCloseListener(this));
        // 保存された入力途中のテキストを復元
        Editable editable = AppStateHolder.getInstance().getEditable(talkRoomId);
        // A draft saved in AppStateHolder under this room's ID is restored, with the cursor placed
        // at its end.
        if (editable != null) {
            editText.setText(editable);
            editText.setSelection(editable.length());
        }
        // 共有されたContentを取得。
        String content = AppStateHolder.getInstance().getString("share_content");
        // Shared text replaces any restored draft and is capped at 500 characters.
        if (!CommonUtils.isEmpty(content)) {
            int subMaxLen = content.length();
            // For example, a 620-character share keeps its first 500 characters and puts the
            // cursor at position 500.
            if (subMaxLen > maxLen) {
                content = content.substring(0, maxLen);
                subMaxLen = maxLen;
            }
            editText.setText(content);
            editText.setSelection(subMaxLen);
            // 共有されたコンテンツは無条件で破棄
            AppStateHolder.getInstance().putString("share_content", "");
        }
    }

    /**
     * オプションメニューボタン処理
     */
    private void initOptionButton() {
        View menuButton = findViewById(R.id.talk_btn_option);
        menuButton.setOnClickListener(new EmojiPadToggleListener(this));
    }

    /**
     * 設定ボタン処理
     */
    private void initConfigButton() {
        Button configButton = (Button) findViewById(R.id.talk_config_button);
        configButton.setOnClickListener(new OpenTalkConfigListener(this));
    }

    /**
     * バックグラウンドスレッドを起動
     */
    final void startBackgroundTask() {
        // Each call starts a new thread, and nothing here keeps a reference to it or stops it.
        Thread th = new Thread(new TalkRefresher(this));
        th.start();
    }

    /** スタンプが更新されていた場合、ショップアイコン表示 */
    final void updateStampShopBadge() {
        if (stampShopNewIcon != null) {
            // The badge is shown when StampManager.isUpdateNeeded returns true and set INVISIBLE
            // otherwise. Nothing changes before the stamp pad has been opened once.
            if (StampManager.isUpdateNeeded()) {
                stampShopNewIcon.setVisibility(View.VISIBLE);
            } else {
                stampShopNewIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A screen opened from another app's share goes to the home screen's talk tab, with
        // CLEAR_TOP set.
        if (fromOtherAppIntent) {
            // 他アプリから起動された場合はホーム画面のトークタブへ
            finish();
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab", "tab_talk");
            startActivity(intent);
        }

        // Removes the TALK entry that onCreate pushed onto the page history.
        dataStore.popPage(RouteSource.TALK);
    }
}
