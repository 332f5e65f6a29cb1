/*
 * Settings screen for a talk room with a target user: a notification toggle, an add-member button
 * and a delete-history action. onCreate reads the talk_id and target_user_id extras and the user's
 * state, starts a cursor loader on the room row, and then builds the views. When the state is "1",
 * the add-member button is replaced by its disabled layout. The toggle is filled from the room's
 * push_notification_enable column. A ConfigReceiver listens for
 * TalkRoomHelper.SEND_NOTIFICATION_SETTING_ACTION from setupViews until onDestroy.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.MessageStore;
import com.priverix.data.provider.TalkRoomContract;

public class TalkPrivateConfigActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Room id from the talk_id extra; it is the selection argument for the room queries and the
     * key for deleting history.
     */
    String talkId;
    /**
     * Id of the other user from the target_user_id extra; it is used to look up the contact row.
     */
    String targetUserId;
    /**
     * Assigned in setupViews before loadNotificationSetting writes its checked state.
     */
    ProgressToggleButton noticeToggle;

    /**
     * This activity itself, passed to the progress helper in deleteHistory.
     */
    private Activity activity;
    private Context context;
    private Resources resources;

    private UiHelper progressHelper = new UiHelper();
    /**
     * The contact's user_st value; "1" switches the add-member controls to their disabled layout.
     */
    private String userState;
    /**
     * One instance is created with the activity, so the object registered in setupViews is the
     * same one unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new ConfigReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initFromIntent sets the layout and talkId, and initLoader then calls
        // onCreateLoader, which uses talkId. setupViews finds views in that layout.
        initFromIntent();
        // Loader 0 watches this room's row, and its results go to handleCursor.
        getSupportLoaderManager().initLoader(0, null, this);
        setupViews();
    }

    // Private Methods
    //--------------------------------------
    private void initFromIntent() {
        // The content view is set here, so setupViews must run after this method.
        this.setContentView(R.layout.talk_private_config);
        resources = getResources();
        context = getApplicationContext();
        activity = this;

        Intent intent = getIntent();
        talkId = intent.getStringExtra("talk_id");
        targetUserId = intent.getStringExtra("target_user_id");
        // Only the first row is read, and moveToFirst's result is not checked, so the query must
        // return at least one row with a user_st column.
        Cursor friendCursor = ContactStore.queryByUserId(context, targetUserId);
        friendCursor.moveToFirst();
        userState = friendCursor.getString(friendCursor.getColumnIndex("user_st"));
    }

    private void setupViews() {
        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getString(R.string.action_bar_title_talk_config));

        Button actionBarRightButton = (Button) findViewById(R.id.action_bar_right_button);
        // INVISIBLE hides the right button but keeps its space in the action bar.
        actionBarRightButton.setVisibility(View.INVISIBLE);

        final Button addMemberBtn = (Button) findViewById(R.id.talk_config_add_member_button);
        addMemberBtn.setOnClickListener(new PrivateConfigAddMemberListener(this));

        final Button deleteHistoryBtn = (Button) findViewById(R.id.talk_config_delete_history);
        deleteHistoryBtn.setOnClickListener(new DialogOpenClickListener(this));

        noticeToggle = (ProgressToggleButton) findViewById(R.id.talk_config_notice);
        // The toggle is filled before its listener is attached, so the initial setChecked does not
        // reach PrivateConfigCheckListener.
        loadNotificationSetting();
        noticeToggle.setOnCheckedChangeListener(new PrivateConfigCheckListener(this));
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, new IntentFilter(TalkRoomHelper.SEND_NOTIFICATION_SETTING_ACTION));

        if(userState.equals("1")) { // show the notice and disable adding members
            ((RelativeLayout)findViewById(R.id.talk_config_message_layout)).setVisibility(View.VISIBLE);
            RelativeLayout addMemberDisable = (RelativeLayout) findViewById(R.id.add_member_button_disable_layout);
            RelativeLayout addMemberEnable = (RelativeLayout) findViewById(R.id.add_member_button_layout);
            // The hidden layout is set INVISIBLE, not GONE, so it keeps its space and swapping the
            // two does not shift the screen.
            addMemberDisable.setVisibility(View.VISIBLE);
            addMemberEnable.setVisibility(View.INVISIBLE);
        } else {
            ((RelativeLayout)findViewById(R.id.talk_config_message_layout)).setVisibility(View.GONE);
            RelativeLayout addMemberDisable = (RelativeLayout) findViewById(R.id.add_member_button_disable_layout);
            RelativeLayout addMemberEnable = (RelativeLayout) findViewById(R.id.add_member_button_layout);
            addMemberDisable.setVisibility(View.INVISIBLE);
            addMemberEnable.setVisibility(View.VISIBLE);
        }
    }

    final void loadNotificationSetting() {
        ContentResolver resolver = getContentResolver();
        // Only the push_notification_enable column of this room's row is read.
        Cursor roomCursor = resolver.query(TalkRoomContract.talkUri,
                new String[] { "push_notification_enable" },
                "talk_room_id =? ", new String[] { talkId }, null);
        // The default is "1", so a room with no row shows notifications as enabled.
        String notificationEnable = "1";
        if (roomCursor.moveToFirst()) {
            notificationEnable = roomCursor.getString(roomCursor.getColumnIndex("push_notification_enable"));
        }
        // The cursor is closed before the value is applied, since only the copied string is
        // needed.
        roomCursor.close();
        // Only the exact string "1" checks the toggle; any other value, such as "0", leaves it
        // unchecked.
        noticeToggle.setChecked(notificationEnable.equals("1"));
    }

    // Dialog
    //--------------------------------------
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the delete-history confirmation whatever the dialog id. "Yes" runs
        // ConfirmActionListener and "no" runs DeleteHistoryNoListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Strings come from the resources field, which initFromIntent sets, so this relies on
        // onCreate having run.
        String dialogTitle = resources.getString(R.string.talk_config_delete_history_dialog_title);
        builder.setTitle(dialogTitle);
        String dialogMessage = resources.getString(R.string.talk_config_delete_history_dialog_text);
        builder.setMessage(dialogMessage);
        String yes = resources.getString(R.string.yes);
        builder.setPositiveButton(yes, new ConfirmActionListener(this));
        String no = resources.getString(R.string.no);
        builder.setNegativeButton(no, new DeleteHistoryNoListener(this));
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(null);
        return alert;
    }

    final void deleteHistory() {
        String message = getString(R.string.dialog_delete);
        // The progress dialog is shown before the deletes and dismissed after the room update, on
        // the same thread, so it spans all three steps.
        progressHelper.showProgress(message, activity);
        // Image files for the room are removed first, then the message rows.
        MessageStore.deleteImageFiles(talkId);
        MessageStore.deleteByRoom(talkId);
        ContentValues values = new ContentValues();
        // The room's unread count is reset to 0 and its last received content cleared, matching
        // the emptied history.
        values.put("new_receive_msg_count", 0);
        values.put("last_receive_msg_content", "");
        TalkRoomHelper.updateRoom(talkId, values);
        progressHelper.dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver call made in setupViews.
        unregisterReceiver(receiver);
    }

    private void handleCursor(Cursor cursor){
    }

    // LoaderCallbacks
    //--------------------------------------
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All columns of this room's row are queried, with talkId as the only selection argument.
        return new CursorLoader(this, TalkRoomContract.talkUri, null, "talk_room_id=?",
                new String[] { talkId }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loaded cursor is forwarded to handleCursor.
        handleCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
