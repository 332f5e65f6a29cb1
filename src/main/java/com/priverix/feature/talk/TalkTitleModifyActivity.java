/*
 * Edits a talk room's title. The room_id and room_title extras fill the screen, and
 * sendTitleUpdate sends a room_mod request with credentials through ApiClient. The reply goes to a
 * TitleModifyCallback given the activity's handler and the sent title. An enabled save button and
 * a disabled copy are swapped by visibility: onCreate picks one by whether the starting title is
 * empty, then attaches TitleTextWatcher to the field. Pressing back with a changed title asks for
 * confirmation first.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.CustomEditText;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class TalkTitleModifyActivity extends BaseActivity {

    /**
     * Shown only while saving is allowed; it swaps visibility with disabledSaveButton.
     */
    Button saveButton;
    /**
     * Room id from the room_id extra, sent as the room_id request parameter.
     */
    String roomId;
    CustomEditText titleEdit;
    Button disabledSaveButton;

    private Activity activity;
    private Context context;
    private ApiClient apiClient;
    /**
     * The title the screen opened with; onKeyDown compares the field against it to decide whether
     * to confirm.
     */
    private String originalTitle;
    private Resources resources;

    /**
     * Progress helper that sendTitleUpdate shows before the request goes out.
     */
    UiHelper progressHelper = new UiHelper();
    /**
     * The activity is created on the main thread, so this handler is bound to the main looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.talk_title_modify);
        context = getApplicationContext();
        apiClient = ApiClient.getInstance(context);
        activity = this;

        Intent intent = getIntent();
        roomId = intent.getStringExtra("room_id");
        String roomTitle = intent.getStringExtra("room_title");
        // A missing title becomes an empty string, so setText and the comparison in onKeyDown
        // never see null.
        if (roomTitle == null) roomTitle = "";

        resources = getResources();

        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(resources.getString(R.string.action_bar_title_talk_taie_modify));

        titleEdit = (CustomEditText) findViewById(R.id.talk_title_modify_title_edit);
        titleEdit.setText(roomTitle);
        // originalTitle gets the same starting value, after null has been replaced.
        originalTitle = roomTitle;

        saveButton = (Button) findViewById(R.id.talk_title_save_button);
        disabledSaveButton = (Button) findViewById(R.id.talk_title_save_button_disable);
        // With an empty starting title only the disabled button is shown, so the room cannot be
        // saved from the initial state.
        if (CommonUtils.isEmpty(roomTitle)) {
            saveButton.setVisibility(View.GONE);
            disabledSaveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            disabledSaveButton.setVisibility(View.GONE);
        }
        // Only the enabled button gets a click listener here.
        saveButton.setOnClickListener(new TitleSaveClickListener(this));

        titleEdit.addTextWatcher(new TitleTextWatcher(this));
    }

    // Sends the modified room title
    final void sendTitleUpdate() {
        String dialogTitle = resources.getString(R.string.dialog_update);
        progressHelper.showProgress(dialogTitle, activity);
        // The request_id value comes from CommonUtils.generateDeviceToken.
        String requestId = CommonUtils.generateDeviceToken(context);
        // The title is read once and passed to both the request and the callback, so later edits
        // do not change what the callback receives.
        final String roomTitle = titleEdit.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "room_mod");
        params.put("request_id", requestId);
        params.put("room_id", roomId);
        params.put("room_title", roomTitle);
        apiClient.sendWithCredentials(params, new TitleModifyCallback(this, handler, roomTitle));
    }

    // Events
    //--------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a changed title opens a confirmation dialog and consumes the key, so the
        // screen stays until the user answers. With an unchanged title only the default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The comparison is exact. Typing a character and deleting it again counts as
            // unchanged, while an added trailing space counts as a change.
            if (!titleEdit.getText().toString().equals(this.originalTitle)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String dialogTitle = resources.getString(R.string.talk_config_modify_title_dialog_title);
                builder.setTitle(dialogTitle);
                String dialogMessage = resources.getString(R.string.talk_config_modify_title_dialog_text);
                builder.setMessage(dialogMessage);
                String yes = resources.getString(R.string.yes);
                builder.setPositiveButton(yes, new TalkTitleModifyFinishListener(this));
                String no = resources.getString(R.string.no);
                builder.setNegativeButton(no, new TalkTitleModifyNoOpListener(this));
                // Cancelling the dialog, for example with the back key, goes to
                // TalkTitleModifyCancelListener rather than either button's listener.
                builder.setOnCancelListener(new TalkTitleModifyCancelListener(this));
                builder.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
