/*
 * Privacy settings screen with seven progress toggles. onAttach finds each toggle, sets its state
 * from SettingsPrefs, attaches a checked-change listener, and registers one broadcast receiver per
 * SettingsRequests action. onDetach unregisters the same seven receivers. The receivers are
 * fields, so each instance that is registered is also the one that gets unregistered.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.data.prefs.SettingsPrefs;

public class SettingViewPrivacy extends SettingViewBase {

    ProgressToggleButton nameSearchToggle;
    ProgressToggleButton friendTalkToggle;
    ProgressToggleButton friendTalkSecondToggle;
    ProgressToggleButton friendVoiceTalkToggle;
    ProgressToggleButton friendVoiceTalkSecondToggle;
    ProgressToggleButton friendTagToggle;
    ProgressToggleButton notFriendMailToggle;

    public SettingViewPrivacy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // The listeners get the application context, not the activity that getContext returns.
        Context ctx = getContext().getApplicationContext();
        TextView actionTitle = (TextView) findViewById(R.id.action_bar_title);

        actionTitle.setText(getResources().getString(R.string.setting_privacy));

        nameSearchToggle = (ProgressToggleButton) findViewById(R.id.name_search_enabled_setting_toggle_button);
        friendTalkToggle = (ProgressToggleButton) findViewById(R.id.friend_talk_enabled_setting_toggle_button);
        friendTalkSecondToggle = (ProgressToggleButton) findViewById(R.id.friend_talk_enabled_setting_toggle_button_2);
        friendVoiceTalkToggle = (ProgressToggleButton) findViewById(R.id.friend_voice_talk_enabled_setting_toggle_button);
        friendVoiceTalkSecondToggle = (ProgressToggleButton) findViewById(R.id.friend_voice_talk_enabled_setting_toggle_button_2);
        notFriendMailToggle = (ProgressToggleButton) findViewById(R.id.not_friend_mail_enabled_setting_toggle_button);
        friendTagToggle = (ProgressToggleButton) findViewById(R.id.friend_tag_enabled_setting_toggle_button);

        // Initial states are set before any listener is attached. Calling setChecked on a toggle
        // that already has a listener would fire it and send a request.
        initNameSearch();
        initFriendVoiceTalk();
        initFriendVoiceTalkSecond();
        initFriendTalk();
        initFriendTalkSecond();
        initNotFriendMail();
        initFriendTag();

        nameSearchToggle.setOnCheckedChangeListener(
                new PrivacyCheckListener(this, ctx));
        friendTalkToggle.setOnCheckedChangeListener(
                new PrivacySwitchListener(this, ctx));
        friendTalkSecondToggle.setOnCheckedChangeListener(
                new PrivacyVisibleListener(this, ctx));
        friendVoiceTalkToggle.setOnCheckedChangeListener(
                new PrivacyStatusListener(this, ctx));
        friendVoiceTalkSecondToggle.setOnCheckedChangeListener(
                new PrivacyModeListener(this, ctx));
        notFriendMailToggle.setOnCheckedChangeListener(
                new PrivacyNotifyListener(this, ctx));
        friendTagToggle.setOnCheckedChangeListener(
                new PrivacySearchListener(this, ctx));

        // Register broadcast receivers
        getContext().registerReceiver(profileReceiver, new IntentFilter(
                SettingsRequests.HIDE_NAME_SEARCH));
        // Receiver names do not always match their action. For example, friendVoiceReceiver takes
        // RECOMMEND_NOT_FRIEND_SENDER and contactsReceiver takes DISABLE_NOT_FRIEND_VOICE_TALK.
        getContext().registerReceiver(friendTalkReceiver, new IntentFilter(
                SettingsRequests.DISABLE_NOT_FRIEND_TALK));
        getContext().registerReceiver(friendVoiceReceiver, new IntentFilter(
                SettingsRequests.RECOMMEND_NOT_FRIEND_SENDER));
        getContext().registerReceiver(contactsReceiver, new IntentFilter(
                SettingsRequests.DISABLE_NOT_FRIEND_VOICE_TALK));
        getContext().registerReceiver(pushSettingReceiver, new IntentFilter(
                SettingsRequests.RECOMMEND_NOT_FRIEND_CALLER));
        getContext().registerReceiver(notFriendMailReceiver, new IntentFilter(
                SettingsRequests.NEED_TAG_APPROVAL_COPY));
        getContext().registerReceiver(friendTagReceiver, new IntentFilter(
                SettingsRequests.DISABLE_NOT_FRIEND_TAG));
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * each onDetach must follow an onAttach.
     */
    @Override
    public void onDetach() {
        // Unregister the broadcast receivers
        getContext().unregisterReceiver(profileReceiver);
        getContext().unregisterReceiver(friendTalkReceiver);
        getContext().unregisterReceiver(friendVoiceReceiver);
        getContext().unregisterReceiver(contactsReceiver);
        getContext().unregisterReceiver(pushSettingReceiver);
        getContext().unregisterReceiver(notFriendMailReceiver);
        getContext().unregisterReceiver(friendTagReceiver);
    }

    final void initNameSearch() {
        boolean status;
        // The preference is stored as disabled, but the toggle shows enabled: it is checked when
        // name search is not disabled.
        status = !SettingsPrefs.isNameSearchDisabled(getContext());
        nameSearchToggle.setChecked(status);
    }

    final void initFriendTalk() {
        boolean status;
        status = SettingsPrefs.isFriendTalkDisabled(getContext());
        // Here the toggle shows the disabled flag directly. When the flag is true, the second talk
        // toggle is set to GONE and takes no layout space; when false, it is shown.
        friendTalkToggle.setChecked(status);
        friendTalkSecondToggle.setVisibility(status ? GONE : VISIBLE);
    }

    final void initFriendTalkSecond() {
        int status;
        status = SettingsPrefs.getFriendTalkSuggestDisabled(getContext());
        // Any nonzero stored value checks the toggle; for example, 1 and 2 both give a checked
        // toggle, and only 0 leaves it unchecked.
        if (status == 0) {
            friendTalkSecondToggle.setChecked(false);
        } else {
            friendTalkSecondToggle.setChecked(true);
        }
    }

    final void initFriendVoiceTalk() {
        boolean status;
        status = SettingsPrefs.isFriendVoiceTalkDisabled(getContext());
        // This follows the talk pattern: checked means voice talk is disabled, and a checked
        // toggle hides the second voice toggle.
        friendVoiceTalkToggle.setChecked(status);
        friendVoiceTalkSecondToggle.setVisibility(status ? GONE : VISIBLE);
    }

    final void initFriendVoiceTalkSecond() {
        int status;
        status = SettingsPrefs.getFriendVoiceTalkSuggestDisabled(getContext());
        // As with the talk suggest value, 0 unchecks the toggle and every other value checks it.
        if (status == 0) {
            friendVoiceTalkSecondToggle.setChecked(false);
        } else {
            friendVoiceTalkSecondToggle.setChecked(true);
        }
    }

    final void initNotFriendMail() {
        boolean status;
        // Inverted: the toggle is checked when not-friend mail is not enabled.
        status = !SettingsPrefs.isNotFriendMailEnabled(getContext());
        notFriendMailToggle.setChecked(status);
    }

    final void initFriendTag() {
        boolean status;
        status = SettingsPrefs.isFriendTagDisabled(getContext());
        // Shows the stored flag directly: checked means friend tagging is disabled.
        friendTagToggle.setChecked(status);
    }

    /**
     * Field initializers run during construction, before onAttach, so all seven receivers exist by
     * the time they are registered.
     */
    private BroadcastReceiver profileReceiver = new PrivacyReceiver(this);

    private BroadcastReceiver friendTalkReceiver = new PrivacyRefreshReceiver(this);

    private BroadcastReceiver friendVoiceReceiver = new PrivacyUpdateReceiver(this);

    private BroadcastReceiver contactsReceiver = new PrivacyShowReceiver(this);

    private BroadcastReceiver pushSettingReceiver = new PrivacyHideReceiver(this);

    private BroadcastReceiver notFriendMailReceiver = new PrivacyDeleteReceiver(this);

    private BroadcastReceiver friendTagReceiver = new PrivacyResetReceiver(this);
}
