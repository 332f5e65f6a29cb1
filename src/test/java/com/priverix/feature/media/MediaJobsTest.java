package com.priverix.feature.media;

import static com.priverix.feature.home.HomeTestSupport.until;
import static com.priverix.feature.media.MediaJobsSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.profile.ProfileActivity;
import com.priverix.feature.tutorial.Waits;
import com.priverix.stubserver.StubServer;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** Opens the tag panel, searches the friend by name, checks the row and presses add. */
    private static void tagFriend(Activity a, final String name) {
        a.findViewById(R.id.media_upload_search_tag).performClick();
        ((EditText) a.findViewById(R.id.media_upload_search_tag)).setText(name);
        final ListView found = (ListView) a.findViewById(R.id.friend_search_list);
        // the search lists the signed-in user first while they are not tagged
        View row = until("the friend in the tag search", () -> {
            for (int i = 0; found.getAdapter() != null && i < found.getAdapter().getCount(); i++) {
                View v = found.getAdapter().getView(i, null, found);
                if (((TextView) v.findViewById(R.id.new_talk_item_name)).getText().toString().contains(name)) {
                    return v;
                }
            }
            return null;
        });
        row.findViewById(R.id.new_talk_item_radio).performClick();
        until("the add button", () -> a.findViewById(R.id.friend_select_start_button).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.friend_select_start_button).performClick();
    }

    /** My own photo on the server, opened in the detail screen and then in its tag editor. */
    private static Object[] openEditor(Map<String, String> me, String caption) throws Exception {
        String mediaId = new JSONObject(MediaJobsSupport.uploadPhoto(server, me, "2", caption, "")).getString("media_id");
        final MediaDetailActivity detail = Robolectric.buildActivity(MediaDetailActivity.class,
                new Intent().putExtra("media_id", mediaId)).setup().get();
        until("the caption", () -> caption.equals(((TextView) detail.findViewById(R.id.caption_text_view)).getText().toString()));
        detail.findViewById(R.id.action_bar_right_button).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaEditTagActivity.class.getName(), open.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(MediaEditTagActivity.class, open).setup().get();
        return new Object[] {detail, editor, open, mediaId};
    }

    @Test
    public void aPhotoIsUploadedWithACaptionAndTags() throws Exception {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09060000001", "Upload", "Owner");
        Map<String, String> friend = server.registerUser("09060000002", "Sato", "Hana");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        MediaJobsSupport.storeUser(friend, "2");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("user_id", me.get("user_id"))).setup().get();
        profile.findViewById(R.id.add_album_image_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(MediaJobsSupport.jpegFile("album.jpg"))));

        Intent open = shadowOf(profile).getNextStartedActivity();
        final MediaUploadActivity upload = Robolectric.buildActivity(MediaUploadActivity.class, open).setup().get();
        until("the thumbnail", () -> upload.findViewById(R.id.upload_button).isEnabled());
        ((EditText) upload.findViewById(R.id.caption_edit_text)).setText("picnic");
        tagFriend(upload, "Sato");
        upload.findViewById(R.id.upload_button).performClick();
        assertTrue(upload.isFinishing());

        shadowOf(profile).receiveResult(open, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        Map<String, Object> sent = until("album_image", () -> request(server, "album_image", "caption", "picnic"));
        assertTrue(String.valueOf(sent.get("object_ids")).contains(friend.get("user_id")));
        final ListView album = (ListView) profile.findViewById(R.id.list_view);
        until("the new photo in the album", () -> album.getAdapter().getCount() == 2);
    }

    @Test
    public void aPhotosDetailOpensAndItsTagsAreEdited() throws Exception {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09060000011", "Detail", "Owner");
        Map<String, String> friend = server.registerUser("09060000012", "Ono", "Riku");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        MediaJobsSupport.storeUser(friend, "2");
        Object[] screens = openEditor(me, "sunset");
        MediaDetailActivity detail = (MediaDetailActivity) screens[0];
        final Activity editor = (Activity) screens[1];
        assertTrue(((TextView) detail.findViewById(R.id.owner_name_text_view)).getText().toString().contains("Owner"));

        tagFriend(editor, "Ono");
        until("update_tag", () -> request(server, "update_tag", "add_object_ids", friend.get("user_id")));
        until("the tag", () -> ((ViewGroup) editor.findViewById(R.id.tag_wrap_layout)).getChildCount() == 1);
        editor.findViewById(R.id.upload_button).performClick();
        shadowOf(detail).receiveResult((Intent) screens[2],
                Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertNotNull(until("update_album_media", () -> request(server, "update_album_media", "public_st", "2")));
    }

    @Test
    public void aPhotoIsDeleted() throws Exception {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09060000021", "Delete", "Owner");
        Object[] screens = openEditor(me, "old");
        final MediaDetailActivity detail = (MediaDetailActivity) screens[0];
        final Activity editor = (Activity) screens[1];
        editor.findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("the editor to close", () -> editor.isFinishing());
        shadowOf(detail).receiveResult((Intent) screens[2],
                Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        until("the detail screen to close", () -> detail.isFinishing());
        assertNotNull(request(server, "delete_image", "media_id", (String) screens[3]));
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("deleted", false));
    }

    @Test
    public void aShownPhotoIsSavedToPicturesAndAFailedCopyIsReported() throws Exception {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09060000041", "Save", "Owner");
        String mediaId = new JSONObject(MediaJobsSupport.uploadPhoto(server, me, "2", "", "")).getString("media_id");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        final MediaDetailActivity detail = Robolectric.buildActivity(MediaDetailActivity.class,
                new Intent().putExtra("media_id", mediaId)).setup().get();
        final ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        until("the photo in the cache", () -> detail.imageUrl != null
                && new File(loader.getCachedPath(detail.imageUrl)).length() > 0);
        File cached = new File(loader.getCachedPath(detail.imageUrl));
        File pictures = new File(MediaStorage.getStorageDir(), "Pictures/comm");

        detail.findViewById(R.id.menu_button).performClick();
        assertEquals(1, pictures.list().length);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_download_finished),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the cached copy is gone, so nothing is saved and the dialog does not show again
        assertTrue(cached.delete());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        detail.findViewById(R.id.menu_button).performClick();
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.talk_save_image_erorr_msg9);
        until("the failure toast", () -> failed.equals(Waits.toast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aServerImageLoadsIntoTheViewAndTheCache() throws Exception {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09060000031", "Image", "Owner");
        final String url = new JSONObject(MediaJobsSupport.uploadPhoto(server, me, "2", "", "")).getString("image_url");
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(url, R.drawable.noimage_pics, view);
        // the default image first, then the photo (64x48) once it is fetched
        until("the photo", () -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
        assertTrue(new File(loader.getCachedPath(url)).length() > 0);
    }
}
