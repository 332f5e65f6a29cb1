/*
 * Shows one media image with its owner, posting date, caption and tags. From this screen the
 * viewer can open the owner's profile or a tagged profile, edit or delete the media, and save the
 * image to the gallery. onCreate displays image_url from the intent at once, then requests the
 * full details through MediaApi with a MediaDetailLoadCallback. A result with request code 2 then
 * either deletes or updates the media. Pressing Back returns the tagged user ids, public status,
 * media id and thumbnail URL to the caller.
 */
package com.priverix.feature.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ImageControl;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.common.util.UiHelper;
import com.priverix.data.storage.MediaStorage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to view a media.
 */
public class MediaDetailActivity extends BaseActivity {

    /**
     * Tapping this opens the owner's profile through OwnerProfileClickListener.
     */
    View ownerLayout;
    private ImageView ownerThumbnail;
    private TextView ownerNameText;
    private TextView regDateText;
    TextView captionText;
    View deletedText;
    private View menuButton;

    String mediaId;
    String userId;
    String imageUrl;
    String thumbUrl;
    String caption;
    PublicStatus publicStatus;

    /**
     * Tag list read by onBackPressed; when it is null, the user_ids extra is null.
     */
    List userList;
    /**
     * The loading dialog shown most recently; onDestroy dismisses it if it is still showing, so
     * the window is not leaked.
     */
    Dialog progressDialog;
    /**
     * The edit button starts INVISIBLE, so it keeps its space but takes no taps until it is made
     * visible.
     */
    Button rightButton;
    private ImageControl imageView;
    private ImageLoader imageLoader;
    boolean changed;

    /**
     * Alias of this, passed wherever a Context is needed.
     */
    MediaDetailActivity self = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.media_detail);

        Intent intent = getIntent();
        // media_id is passed to every MediaApi call in this class; image_url may be absent.
        mediaId = intent.getStringExtra("media_id");
        imageUrl = intent.getStringExtra("image_url");

        rightButton = (Button) findViewById(R.id.action_bar_right_button);
        ownerLayout = findViewById(R.id.owner_layout);
        ownerThumbnail = ((ImageView) findViewById(R.id.owner_thumbnail_image_view));
        ownerNameText = ((TextView) findViewById(R.id.owner_name_text_view));
        regDateText = ((TextView) findViewById(R.id.reg_date_text_view));
        imageView = ((ImageControl) findViewById(R.id.image_view));
        captionText = ((TextView) findViewById(R.id.caption_text_view));
        deletedText = findViewById(R.id.deleted_text_view);
        menuButton = findViewById(R.id.menu_button);
        imageLoader = ImageLoader.getInstance(getApplicationContext());

        menuButton.setOnClickListener(menuClickListener);
        ((TextView) findViewById(R.id.action_bar_title))
            .setText(R.string.action_bar_title_image);
        rightButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);
        rightButton.setText(getString(R.string.edit));
        rightButton.setOnClickListener(editClickListener);
        rightButton.setVisibility(View.INVISIBLE);

        ownerLayout.setOnClickListener(ownerClickListener);

        // When the caller already has the image URL, the image shows at once instead of waiting
        // for the detail request.
        if (imageUrl != null) {
            loadImage(imageUrl);
        }
        // Passing null makes loadMedia open its own progress dialog.
        loadMedia(null);
    }

    private View.OnClickListener editClickListener = new EditClickListener(this);

    private View.OnClickListener ownerClickListener = new OwnerProfileClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK is handled; the exec_delete extra decides between
        // deletion and an update.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            // These locals shadow the caption and publicStatus fields, so the fields are not
            // changed here.
            String caption = data.getStringExtra("caption");
            PublicStatus publicStatus = (PublicStatus) data.getSerializableExtra("public_status");
            boolean exec_delete = data.getBooleanExtra("exec_delete", false);

            if (exec_delete) {
                ProgressDialog dialog = ProgressDialog.show(self, null, getText(R.string.loading));
                // Storing the dialog lets onDestroy dismiss it if the activity closes while the
                // request is pending.
                progressDialog = dialog;
                MediaApi.getInstance().deleteImage(
                        self, mediaId,
                        new DeleteMediaCallback(this, self, dialog));
            } else {
                ProgressDialog dialog = ProgressDialog.show(self, null, getText(R.string.loading));
                progressDialog = dialog;
                // The new caption goes only to the callback, not to updateAlbumMedia.
                MediaApi.getInstance().updateAlbumMedia(
                        self, mediaId, publicStatus, new DeleteRetryCallback(this, self, caption, dialog));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // user_ids is built in three steps: keep only UserContact tags, wrap each as an Intent
        // with user_id and name, then read user_id back. For example, the tags [user A, non-user
        // B] give [A's id].
        Intent intent = new Intent()
            .putExtra("user_ids", (Serializable) (userList != null ? extractUserIds(
                toUserIntents(filterUserTags(userList))) : null))
            .putExtra("public_status", publicStatus)
            .putExtra("media_id", mediaId)
            .putExtra("thumb_url", thumbUrl);
        // The caller receives these extras under RESULT_CANCELED, not RESULT_OK.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The main image is released through the same loader that displayed it.
        imageLoader.recycleImage(imageView.getImageView());
    }


    /**
     * Reuses the dialog passed in, or shows a new one when given null. Either way the dialog
     * becomes this.progressDialog and is also handed to the callback.
     */
    void loadMedia(Dialog progressDialog) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(self, null, getText(R.string.loading));
        }
        this.progressDialog = progressDialog;
        MediaApi.getInstance().fetchImageInfo(
            self, mediaId, new MediaDetailLoadCallback(this, this, progressDialog));
    }


    /**
     * Builds Contact objects from a JSON tag array and skips tags whose user_id belongs to a
     * withdrawn user. Each kept tag's tag_type picks the TagObjectType that parses it. A missing
     * user_id or tag_type throws JSONException.
     */
    List parseTags(JSONArray tagArr) throws JSONException {
        List tagContacts = new ArrayList();

        for (int i = 0, len = tagArr.length(); i < len; i++) {
            JSONObject jsonTag = tagArr.getJSONObject(i);

            String currentTagUserId = jsonTag.getString("user_id");

            if (!CommonUtils.isWithdrawnUser(currentTagUserId)) {
                TagObjectType type = TagObjectType.fromValue(jsonTag.getInt("tag_type"));
                tagContacts.add(type.parseObject(jsonTag));
            }
        }

        return tagContacts;
    }

    /**
     * Rebuilds the tag row from scratch. The label layout goes before the tag buttons, except in
     * Japanese, where it follows them. With no tags the row is left empty.
     */
    void showTags(List tagContacts) {

        ViewGroup tagLayout = (ViewGroup) findViewById(R.id.tag_wrap_layout);
        tagLayout.removeAllViews();

        // Locale.JAPANESE.toString() is "ja", which matches getLanguage() for a Japanese locale.
        String locale = Locale.getDefault().getLanguage();

        if (!Locale.JAPANESE.toString().equals(locale) && tagContacts.size() > 0) {
            tagLayout.addView(getLayoutInflater()
                    .inflate(R.layout.media_text_tag_detail, tagLayout, false));
        }

        for (Contact contact : (List<Contact>) tagContacts) {
            View v = getLayoutInflater().inflate(R.layout.media_btn_tag_detail, tagLayout, false);
            ((TextView) v.findViewById(R.id.text_view)).setText(contact.getName());
            // Each button opens its contact's profile through ProfileTagClickListener.
            v.setOnClickListener(new ProfileTagClickListener(this, contact));
            tagLayout.addView(v);
        }

        if (Locale.JAPANESE.toString().equals(locale) && tagContacts.size() > 0) {
            tagLayout.addView(getLayoutInflater()
                    .inflate(R.layout.media_text_tag_detail, tagLayout, false));
        }
    }


    /**
     * regDate is in seconds and is scaled to milliseconds; for example, 1000 becomes 1000000. The
     * long literal makes the multiplication 64-bit, so large second counts do not overflow int.
     */
    void showOwner(String thumbUrl, String name, int regDate) {
        imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_prof, ownerThumbnail);
        ownerNameText.setText(name);
        regDateText.setText(DateFormatter.formatPhotoTimestamp(regDate * 1000L));
    }


    /**
     * Keeps only UserContact entries, in their original order; other Contact types are dropped.
     */
    final List filterUserTags(List tagContacts) {
        List userTags = new ArrayList();
        for (Iterator iter = tagContacts.iterator(); iter.hasNext();) {
            Contact tag = (Contact) iter.next();
            if (tag instanceof UserContact) {
                userTags.add((UserContact) tag);
            }
        }
        return userTags;
    }

    /**
     * Wraps each UserContact as an Intent carrying user_id and name. Every element must be a
     * UserContact, or the cast throws ClassCastException.
     */
    final List toUserIntents(List userTags) {
        List userIntents = new ArrayList();
        for (Iterator iter = userTags.iterator(); iter.hasNext();) {
            UserContact contact = (UserContact) iter.next();
            Intent intent = new Intent()
                .putExtra("user_id", contact.userId)
                .putExtra("name", contact.name);
            userIntents.add(intent);
        }
        return userIntents;
    }

    /**
     * Reads user_id back from each Intent; an Intent without that extra adds null to the list.
     */
    private List extractUserIds(List userIntents) {
        List userIds = new ArrayList();
        for (Iterator iter = userIntents.iterator(); iter.hasNext();) {
            Intent userIntent = (Intent) iter.next();
            userIds.add(userIntent.getStringExtra("user_id"));
        }
        return userIds;
    }

    private View.OnClickListener menuClickListener = new SaveImageClickListener(this);

    /**
     * Copies the displayed image to Pictures/comm on external storage and has the media scanner
     * index it. It does nothing without an image URL; a storage problem or a failed copy is shown
     * as a toast instead of the saved dialog.
     */
    final void saveImageToGallery() {
        if (imageUrl == null) return;

        String error = getStorageError();
        if (error != null) {
            UiHelper.showToast(error);
            return;
        }

        // An http URL is mapped to the loader's cached file, so the copy reads from disk: the URL
        // becomes "file:" plus its cache path.
        String fileUrl = imageUrl;
        if (fileUrl.startsWith("http")) {
            fileUrl = "file:" + imageLoader.getCachedPath(fileUrl);
        }
        // Removing "file:" gives a plain path; a URL that already began with "file:" takes the
        // same route.
        String srcfile = fileUrl.replace("file:", "");
        String sep = File.separator;
        String cmPidir = MediaStorage.getStorageDir() + sep + "Pictures" +
            sep + "comm";

        // The file is named after the current time in milliseconds and keeps the source file's
        // extension.
        String newFile = cmPidir + sep + System.currentTimeMillis() + "." +
                ImageUtils.getFileExtension(srcfile);

        ImageUtils.createDirectory(cmPidir);
        if (!ImageUtils.copyFile(srcfile, newFile)) {
            UiHelper.showToast(getString(R.string.talk_save_image_erorr_msg9));
            return;
        }

        MediaScanListener listener = new MediaScanListener(this);

        // The MIME type is always image/jpg, whatever the file's extension.
        MediaScannerConnection.scanFile(
                getApplicationContext(),
                new String[]{newFile},
                new String[]{"image/jpg"},
                listener );

        // The finished dialog appears right after the scan starts, without waiting for the scan to
        // complete.
        new AlertDialog.Builder(self)
                .setMessage(R.string.confirm_download_finished)
                .setPositiveButton(R.string.close, null)
                .show();

    }

    /**
     * Maps the external storage state to an error message, or returns null when storage is mounted
     * with more than 1024 KB free; exactly 1024 KB free still fails. A state not listed falls back
     * to the same message as a failed copy.
     */
    private String getStorageError() {
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            long ke = ImageUtils.getAvailableStorageKb();
            if (ke <= 1024) {
                return getString(R.string.talk_save_image_erorr_msg0);
            }
            return null;
        } else if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return getString(R.string.talk_save_image_erorr_msg1);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
            return getString(R.string.talk_save_image_erorr_msg2);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
            return getString(R.string.talk_save_image_erorr_msg3);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
            return getString(R.string.talk_save_image_erorr_msg4);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
            return getString(R.string.talk_save_image_erorr_msg5);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
            return getString(R.string.talk_save_image_erorr_msg6);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
            return getString(R.string.talk_save_image_erorr_msg7);
        } else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
            return getString(R.string.talk_save_image_erorr_msg8);
        }

        return getString(R.string.talk_save_image_erorr_msg9);
    }

    /**
     * Shows url in the main image widget, with noimage_pics as the fallback drawable.
     */
    void loadImage(String url) {
        imageLoader.displayWidget(url, R.drawable.noimage_pics, imageView);
    }
}
