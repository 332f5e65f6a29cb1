/*
 * Shows a prompt to start talking with one user, whose id must arrive as the user_id extra that
 * createIntent sets. onCreate sets the layout, finds the views, binds the close, action and skip
 * buttons to listeners that hold that id, and starts loader 0, whose callbacks get the same id.
 * openTalkRoom can send a first text message, then opens TalkActivity for the room shared with the
 * signed-in user and finishes this screen.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.storage.MediaStorage;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.talk.EmojiResources;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.feature.talk.TalkMessageSender;
import com.priverix.feature.talk.TalkRoomHelper;

public class TalkPromoteDialogActivity extends BaseActivity {

    private static final String EXTRA_USER_ID = "user_id";

    private View closeButton;

    ImageLoader imageLoader;

    ImageView userThumbImage;

    TextView  userNameText;

    TextView  friendRouteText;

    private TextView messageText;

    private TextView actionButton;

    private View     skipButton;

    public static Intent createIntent(Context context, String userId) {
        return new Intent(context, TalkPromoteDialogActivity.class).putExtra(EXTRA_USER_ID, userId);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // A missing extra throws right away, so the screen never runs without a user.
        if (userId == null) {
            throw new RuntimeException("assert");
        }

        setContentView(R.layout.talk_promote_message);

        imageLoader = ImageLoader.getInstance(getApplicationContext());

        // findViews must run first, because bindListeners uses the buttons and the text view it
        // assigns.
        findViews();

        bindListeners(userId);

        initLoader(userId);
    }

    private void findViews() {
        closeButton = findViewById(R.id.close_button);

        userThumbImage = (ImageView) findViewById(R.id.user_thumb_image_view);

        userNameText = (TextView) findViewById(R.id.user_name_text_view);
        friendRouteText = (TextView) findViewById(R.id.friend_route_text_view);
        messageText = (TextView) findViewById(R.id.talk_message_text_view);

        actionButton = (TextView) findViewById(R.id.button);
        skipButton = findViewById(R.id.skip_button);
    }

    private void bindListeners(String userId) {
        closeButton.setOnClickListener(new TalkPromoteCloseListener(this, userId));

        // The same message string is shown on screen, with emoji sized from thumbLimit times the
        // display's scaled density, and is handed to the action button's listener.
        String message = getString(R.string.talk_promote_message_text);
        messageText.setText(EmojiResources.buildEmojiText(getApplicationContext(), message,
                MediaStorage.thumbLimit * getResources().getDisplayMetrics().scaledDensity));
        actionButton.setOnClickListener(new TalkPromoteTextListener(this, userId, message));

        skipButton.setOnClickListener(new TalkPromoteTalkListener(this, userId));
    }

    private void initLoader(String userId) {
        getSupportLoaderManager().initLoader(0, null, new TalkPromoteLoaderCallbacks(this, userId));
    }

    /**
     * Opens the room without sending anything, since message is null.
     */
    final void enterTalkRoom(String userId) {
        openTalkRoom(userId, null);
    }

    void openTalkRoom(String userId, String message) {
        String roomId = CommonUtils.makeRoomKey(userId, UserPrefs.getUserId(getApplicationContext()));
        // A non-null message is sent to the room, and updateVisiblePermission is called for the
        // user with the value 1, before the room opens.
        if (message != null) {
            TalkMessageSender.sendText(null, getApplicationContext(), new Handler(), roomId, message);
            new TalkRoomHelper(MyApplication.getInstance()).updateVisiblePermission(userId, "1");
        }

        startActivity(new Intent(getApplicationContext(), TalkActivity.class).putExtra("talk_room_id",
                roomId));

        // finish removes this prompt, so going back from the talk room does not return to it.
        finish();
    }
}
