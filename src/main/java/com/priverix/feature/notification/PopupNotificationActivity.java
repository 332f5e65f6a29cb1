/*
 * Shows up to ten recent incoming messages in a pager over the lock screen, with a quick-reply
 * field. Each launch adds the message from the msg_map extra to the static notifications list,
 * newest first. The list, currentItem and the keyguard state are static, so they carry over to
 * later popup instances; openTalkRoom clears the list. Page changes call updateArrows, which moves
 * currentItem, and the send and open-room listeners read it. openTalkRoom and goHome both finish
 * the popup and reset the keyguard state.
 */
package com.priverix.feature.notification;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.EntranceActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.feature.talk.TalkActivity;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Popup that shows recent incoming messages and allows a quick reply.
 */
public class PopupNotificationActivity extends Activity {

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or
     * unregistering fails or a receiver stays registered.
     */
    private ActivityVisibleReceiver screenOffReceiver = new ActivityVisibleReceiver(this);
    private DismissReceiver closeReceiver = new DismissReceiver(this);
    private PagerAdapter pagerAdapter;

    /**
     * Tri-state: null means not yet read. The first popup queries the keyguard, and later popups
     * reuse that answer until openTalkRoom or goHome resets it.
     */
    static Boolean keyguardState;
    /**
     * Newest message at index 0, capped at ten. It is static so a new popup instance keeps earlier
     * messages.
     */
    static Vector notifications = new Vector();
    /**
     * The message on the visible page. Replying and opening the room use its talk room id.
     */
    static NotificationItem currentItem;

    ViewPager viewPager;
    /**
     * Screen state captured at creation. goHome uses it to decide whether to return to the home
     * screen.
     */
    private boolean screenOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        screenOn = powerManager.isScreenOn();

        // Use an opaque theme when the screen is off or the keyguard is locked
        if (powerManager.isScreenOn() == false || isKeyguardLocked()) {
            // setTheme must come before super.onCreate for the opaque theme to take effect.
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        }
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // Show over the lock screen, turn the screen on and dismiss the keyguard
        window.addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON
                | LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.popup_notification);

        Map messageMap = (Map) getIntent().getSerializableExtra("msg_map");
        // Equality uses msgId only. A repeat of a message already in the list neither moves it
        // forward nor refreshes its other fields.
        NotificationItem item = new NotificationItem(messageMap);

        // If identical notification is already posted, will not add notification.
        if (!notifications.contains(item)) {
            // Newest item comes first
            notifications.add(0, item);
            // Insert, then trim. With ten items, a new one at index 0 makes eleven, and index 10,
            // the oldest, is dropped.
            if (notifications.size() > 10) {
                notifications.remove(10);
            }
        }

        viewPager = (ViewPager) findViewById(R.id.popup_notification_view_pager);
        pagerAdapter = new StampPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        // Page selections drive updateArrows, which keeps currentItem in step with the visible
        // page.
        viewPager.setOnPageChangeListener(new PopupPageChangeListener(this));

        // Only a popup arriving after a reset queries KeyguardManager. Others keep the stored
        // answer even if the lock state has since changed.
        if (PopupNotificationActivity.keyguardState == null) {
            final KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            setKeyguardState(keyguard.inKeyguardRestrictedInputMode());
        }
        initViews();
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!notifications.isEmpty()) {
            outState.putSerializable(getClass().getSimpleName(), notifications);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        List<NotificationItem> items = (List<NotificationItem>) savedInstanceState.getSerializable(getClass().getSimpleName());
        // Because the list is static, the restored object can be the very same Vector. Clearing it
        // first would then empty both, so that case is left untouched.
        if (items != null && items != notifications) {
            notifications.clear();
            notifications.addAll(items);
        }
    }

    public static final String REMOVE_ACTION = PopupNotificationActivity.class.getName()
            + ".remove";

    final void openTalkRoom() {
        notifications.clear();

        EditText edit = (EditText) findViewById(R.id.popup_notification_edit);
        // A non-empty reply is kept per room, keyed by the current item's room id, before the room
        // opens.
        if (edit.getText().length() != 0) {
            AppStateHolder.getInstance().putEditable(currentItem.talkRoomId, edit.getText());
        }

        Intent intent = new Intent(getApplicationContext(), EntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("next_class", TalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("talk_room_id", currentItem.talkRoomId);
        intent.putExtra("next_bundle", bundle);
        startActivity(intent);

        // The draft was already handed over above, so the popup's own saved text can be dropped.
        // Resetting keyguardState makes the next popup read the lock again.
        clearDraft();
        finish();
        setKeyguardState(null);
    }

    final void goHome() {
        // Return to the home screen when the popup was shown with the screen off or locked
        if (!screenOn || isKeyguardLocked()) {
            // Sent only when the popup appeared with the screen off or the keyguard locked, so
            // closing lands on the home screen.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }

        clearDraft();
        finish();
        setKeyguardState(null);
    }

    /**
     * Clears the saved reply draft.
     */
    private void clearDraft() {
        // The reply draft lives in AppStateHolder's pending URL slot, which initViews restores
        // from and PopupTextWatcher writes to.
        AppStateHolder.getInstance().setPendingUrl(null);
    }

    private void initViews() {
        // lastElement is the oldest message, but setupArrows then calls updateArrows(0), which
        // replaces it with the newest at index 0.
        currentItem = (NotificationItem) notifications.lastElement();
        updateBadge();
        setupArrows();

        final EditText draftEditText = (EditText) findViewById(R.id.popup_notification_edit);
        final String pendingUrl = AppStateHolder.getInstance().getPendingUrl();
        if (app.util.StringUtils.isNotEmpty(pendingUrl)) {
            draftEditText.setText(pendingUrl);
            draftEditText.setSelection(pendingUrl.length());
            updateSendButton(pendingUrl);
        }
        // The watcher is attached after restoring the draft, so the setText above does not trigger
        // it.
        draftEditText.addTextChangedListener(new PopupTextWatcher(this));

        findViewById(R.id.popup_notification_close).setOnClickListener(new PopupCloseListener(this));
        findViewById(R.id.popup_notification_show_talk).setOnClickListener(new PopupShowTalkListener(this));

        // Replying is offered only when the keyguard was unlocked and the passcode lock is off.
        // Otherwise the field and both send buttons are hidden, leaving only close and open-room.
        if (!isKeyguardLocked() && !SettingsPrefs.isPassLockEnabled()) {
            findViewById(R.id.popup_notification_sendbtn).setOnClickListener(new PopupSendListener(this));
        } else {
            findViewById(R.id.popup_notification_sendbtn).setVisibility(View.GONE);
            findViewById(R.id.popup_notification_edit).setVisibility(View.GONE);
            ((Button) findViewById(R.id.popup_notification_sendbtn_disable)).setVisibility(View.GONE);
        }
    }

    /**
     * Either send button should be active.
     */
    void updateSendButton(String url) {
        // Exactly one send button shows: null or empty text shows the disabled one, and any text
        // shows the active one.
        if (!app.util.StringUtils.isNotEmpty(url)) {
            ((Button) findViewById(R.id.popup_notification_sendbtn_disable)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.popup_notification_sendbtn)).setVisibility(View.INVISIBLE);
        } else {
            ((Button) findViewById(R.id.popup_notification_sendbtn)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.popup_notification_sendbtn_disable)).setVisibility(View.INVISIBLE);
        }
    }

    private boolean isKeyguardLocked() {
        return keyguardState != null && keyguardState;
    }

    private void setKeyguardState(Boolean keyguardState) {
        PopupNotificationActivity.keyguardState = keyguardState;
    }

    private void registerReceivers() {
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        IntentFilter removeFilter = new IntentFilter();
        removeFilter.addAction(REMOVE_ACTION);
        registerReceiver(closeReceiver, removeFilter);
    }

    private void updateBadge() {
        int number = notifications.size();

        TextView num = (TextView) findViewById(R.id.popup_notification_badge);

        // The count here is whatever CommonUtils.clampTo99 returns. 1 hides the badge, 2 to 9 use
        // the single-digit background and 10 or more the multi-digit one. 0 or less leaves the
        // badge unchanged.
        int _number = CommonUtils.clampTo99(number);

        if (_number == 1) {
            num.setVisibility(View.GONE);
        } else if (_number > 0 && _number < 10) {
            num.setVisibility(View.VISIBLE);
            num.setBackgroundResource(R.drawable.tab_f_badge_single);
            num.setText(Long.toString(_number));
        } else if (_number >= 10) {
            num.setVisibility(View.VISIBLE);
            num.setBackgroundResource(R.drawable.tab_f_badge_multi);
            num.setText(Long.toString(_number));
        }
    }

    private void setupArrows() {
        Button leftArrow = (Button) findViewById(R.id.popup_notification_leftarrow);
        Button rightArrow = (Button) findViewById(R.id.popup_notification_rightarrow);

        leftArrow.setOnClickListener(new PreviousPageListener(this));
        rightArrow.setOnClickListener(new NextPageListener(this));

        // Starting at page 0 also sets currentItem and the name and time shown for the newest
        // message.
        updateArrows(0);
    }

    /**
     * Update the buttons and name display of the page.
     */
    void updateArrows(int position) {
        // With one item this branch wins even at position 0, so both arrows hide.
        if (notifications.size() == 1) { // No arrows if there's only one page
            findViewById(R.id.popup_notification_leftarrow).setVisibility(View.INVISIBLE);
            findViewById(R.id.popup_notification_rightarrow).setVisibility(View.INVISIBLE);
        } else if (position == 0) { // First page: hide the left arrow
            findViewById(R.id.popup_notification_leftarrow).setVisibility(View.INVISIBLE);
            findViewById(R.id.popup_notification_rightarrow).setVisibility(View.VISIBLE);
        } else if (position == notifications.size() - 1) { // Last page: hide the right arrow
            findViewById(R.id.popup_notification_leftarrow).setVisibility(View.VISIBLE);
            findViewById(R.id.popup_notification_rightarrow).setVisibility(View.INVISIBLE);
        } else { // otherwise, show all
            findViewById(R.id.popup_notification_leftarrow).setVisibility(View.VISIBLE);
            findViewById(R.id.popup_notification_rightarrow).setVisibility(View.VISIBLE);
        }

        // Moves currentItem to the shown page. position must be a valid index into notifications.
        currentItem = (NotificationItem) notifications.elementAt(position);

        String name = currentItem.displayName;
        if (SettingsPrefs.isPushHideSendUser(this)) {
            name = "";
        }

        ((TextView) findViewById(R.id.popup_notification_name)).setText(name);

        // The value is parsed as int seconds, then multiplied by 1000L, which widens it to long
        // first. For example, 1000 becomes 1000000 ms.
        final long seconds = Integer.parseInt(currentItem.sendDate) * 1000L;
        ((TextView) findViewById(R.id.popup_notification_time)).setText(DateFormatter.formatPopupTimestamp(seconds));
    }

}
