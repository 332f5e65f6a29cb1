/*
 * A feed row view that inflates one layout holding three sections (title, followed and
 * tagged-to-media) and shows exactly one of them per bind. Each bind method fills the visible
 * section's images through ImageLoader and its text. It also stores the id that the matching click
 * listener later reads from this view: fromUserId, followedUserId or mediaId. The four click
 * listeners each hold this view and forward taps to the FeedActionListener given at construction.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.feature.media.ImageLoader;

public class GlobalNaviFeedItemView extends FrameLayout {

    /**
     * Package-private so the Feed*ClickListener classes can call it; only the two-argument
     * constructor sets it.
     */
    FeedActionListener listener;

    private ImageView testImageView;
    private TextView testDateView;
    private TextView testTextView;
    private ImageView followedImageView;
    private TextView followedDateView;
    private TextView followedTextView;
    private ImageView taggedToMediaImageView;
    private TextView taggedToMediaDateView;
    private TextView taggedToMediaTextView;
    private View testView;
    private View followedView;
    private View taggedToMediaView;
    private View addFriendView;
    private ImageView taggedToMediaThumbView;
    private TextView photoTextView;

    private ImageLoader imageLoader;

    /**
     * The bind methods write these ids and the click listeners read them; each bind updates only
     * its own id and leaves the other two unchanged.
     */
    String followedUserId;
    String fromUserId;
    String mediaId;

    /**
     * Field initializers run after super(context) and before the one-argument constructor's body,
     * so these listeners already exist when setListeners attaches them.
     */
    private OnClickListener titleClickListener = new FeedItemClickListener(this);
    private OnClickListener followedClickListener = new FeedFollowedClickListener(this);
    private OnClickListener addFriendClickListener = new FeedAddFriendClickListener(this);
    private OnClickListener taggedClickListener = new FeedTaggedClickListener(this);

    /**
     * Only this constructor sets listener and imageLoader, which the bind methods and click
     * listeners use; the one-argument constructor alone leaves both null.
     */
    public GlobalNaviFeedItemView(Context context, FeedActionListener listener) {
    	this(context);
        this.listener = listener;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public GlobalNaviFeedItemView(Context context) {
        super(context);

        // With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout,
        // so the findViewById calls in bindViews search inside it.
        LayoutInflater.from(context).inflate(R.layout.global_navi_feed_item, this, true);

        bindViews();
        setListeners();
    }

    private void bindViews() {
        testView = findViewById(R.id.test_view);
        followedView = findViewById(R.id.followed_view);
        taggedToMediaView = findViewById(R.id.tagged_to_media_view);
        testImageView = (ImageView)findViewById(R.id.notifcation_test_image);
        testDateView = (TextView)findViewById(R.id.test_date_text_view);
        testTextView = (TextView)findViewById(R.id.test_text_view);
        followedImageView = (ImageView)findViewById(R.id.notifcation_followed_image);
        followedDateView = (TextView)findViewById(R.id.followed_date_text_view);
        followedTextView = (TextView)findViewById(R.id.followed_text_view);
        addFriendView = findViewById(R.id.notifcation_add_friend);
        taggedToMediaImageView = (ImageView)findViewById(R.id.notifcation_tagged_to_media_image);
        taggedToMediaDateView = (TextView)findViewById(R.id.tagged_to_media_date_text_view);
        taggedToMediaTextView = (TextView)findViewById(R.id.tagged_to_media_text_view);
        taggedToMediaThumbView = (ImageView)findViewById(R.id.tagged_to_media_thumb_image_view);
        photoTextView = (TextView)findViewById(R.id.notifcation_photo_text);
    }

    private void setListeners() {
        testView.setOnClickListener(this.titleClickListener);
        followedView.setOnClickListener(this.followedClickListener);
        // The add-friend button has its own listener inside the followed section, so a tap on it
        // goes to onAddFriend rather than onFollowedClick.
        addFriendView.setOnClickListener(this.addFriendClickListener);
        taggedToMediaView.setOnClickListener(this.taggedClickListener);
    }

    public void bindTitleItem(String fromUserId, String thumbUrl, String date, String text) {
    	this.testView.setVisibility(View.VISIBLE);
    	this.followedView.setVisibility(View.GONE);
    	this.taggedToMediaView.setVisibility(View.GONE);
        this.fromUserId = fromUserId;
        this.imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_talk, this.testImageView);
        this.testDateView.setText(date);
        this.testTextView.setText(text);
    }

    public void bindFollowedItem(String followedUserId, String thumbUrl, String date, String text, boolean isFriend) {
    	this.testView.setVisibility(View.GONE);
    	this.followedView.setVisibility(View.VISIBLE);
    	this.taggedToMediaView.setVisibility(View.GONE);
        this.followedUserId = followedUserId;
        this.imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_talk, this.followedImageView);
        this.followedDateView.setText(date);
        this.followedTextView.setText(text);
        // Every bind shows the button again for non-friends, undoing the GONE that
        // FeedAddFriendClickListener set on a recycled view.
        this.addFriendView.setVisibility(isFriend ? View.GONE : View.VISIBLE);
    }

    public void bindTaggedItem(String mediaId, String thumbUrl, String date, String text,
            String photoThumbUrl, String photoText) {
    	this.testView.setVisibility(View.GONE);
    	this.followedView.setVisibility(View.GONE);
    	this.taggedToMediaView.setVisibility(View.VISIBLE);
        this.mediaId = mediaId;
        this.imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_talk, this.taggedToMediaImageView);
        this.taggedToMediaDateView.setText(date);
        this.taggedToMediaTextView.setText(text);
        // The media thumbnail uses displayReload with the noimage_pics placeholder, while the
        // sender image uses displayRefresh with noimage_talk.
        this.imageLoader.displayReload(photoThumbUrl, R.drawable.noimage_pics, this.taggedToMediaThumbView);
        this.photoTextView.setText(photoText);
    }
}
