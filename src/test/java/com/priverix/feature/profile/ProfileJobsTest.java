package com.priverix.feature.profile;

import static com.priverix.feature.home.HomeTestSupport.until;
import static com.priverix.feature.media.MediaJobsSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.feature.media.MediaJobsSupport;
import com.priverix.stubserver.StubServer;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the picker's gallery request (the last started activity) with a JPEG file. */
    private static void pickFromGallery(Activity a, String fileName) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        File jpeg = MediaJobsSupport.jpegFile(fileName);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }

    @Test
    public void aFriendsProfileOpensWithItsAlbum() {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09050000001", "Album", "Viewer");
        Map<String, String> friend = server.registerUser("09050000002", "Kimura", "Sora");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        MediaJobsSupport.uploadPhoto(server, friend, "2", "at the sea", "");
        MediaJobsSupport.storeUser(friend, "2");

        // the popup asks the server for the user, its profile button opens the profile
        final ProfilePopupActivity popup = Robolectric.buildActivity(ProfilePopupActivity.class,
                new Intent().putExtra("user_id", friend.get("user_id")).putExtra("user_st", 2)).setup().get();
        until("get_user_infos", () -> request(server, "get_user_infos", "user_ids", friend.get("user_id")));
        popup.findViewById(R.id.profile_popup_profile_button).performClick();
        Intent open = shadowOf(popup).getNextStartedActivity();
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        final ListView list = (ListView) profile.findViewById(R.id.list_view);
        // the header, then one row of photos
        until("the album row", () -> list.getAdapter().getCount() == 2);
        assertNotNull(request(server, "get_user_album", "user_id", friend.get("user_id")));
        assertTrue(text(profile, R.id.action_bar_title).contains("Sora"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.pf_btn_talk).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.pf_btn_add_friend).getVisibility());
    }

    @Test
    public void ownProfileIsEditedNameBirthdayAndImage() throws Exception {
        final Map<String, String> me = MediaJobsSupport.signIn(server, "09050000011", "Edit", "Owner");
        final ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        edit.findViewById(R.id.pf_edit_profile_image).performClick();
        pickFromGallery(edit, "face.jpg");
        until("prof_image", () -> server.user(me.get("user_id")).get("thumb_url") != null);

        ((EditText) edit.findViewById(R.id.pf_edit_roma1)).setText("Newfamily");
        // the birthday is shown as month and day only
        edit.findViewById(R.id.pf_birthday_show_st2).performClick();
        edit.findViewById(R.id.submit_button).performClick();
        until("the edit screen to close", () -> edit.isFinishing());
        assertEquals("Newfamily", server.user(me.get("user_id")).get("family_roma"));
        assertEquals("3", request(server, "set_attribute", "attr_key", "birthday_show_st").get("attr_value"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        final Map<String, String> me = MediaJobsSupport.signIn(server, "09050000021", "Keep", "Name");
        final ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.pf_edit_roma1)).setText("");
        ((EditText) edit.findViewById(R.id.pf_edit_roma2)).setText("");
        edit.findViewById(R.id.submit_button).performClick();
        until("the answer", () -> request(server, "prof_mod", "family_roma", "") != null
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // the server answers NG: the screen stays open and nothing empty is stored
        assertFalse(edit.isFinishing());
        assertFalse("".equals(server.user(me.get("user_id")).get("family_roma")));
    }

    @Test
    public void theCoverIsChangedFromOwnProfile() throws Exception {
        final Map<String, String> me = MediaJobsSupport.signIn(server, "09050000031", "Cover", "Owner");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("user_id", me.get("user_id"))).setup().get();
        View cover = profile.findViewById(R.id.list_view).findViewById(R.id.pf_banner_button);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        pickFromGallery(profile, "cover.jpg");
        until("cover_image", () -> server.user(me.get("user_id")).get("cover_image_url") != null);
    }

    @Test
    public void theProfilePopupOpensFromTheFriendList() {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09050000041", "Popup", "Owner");
        Map<String, String> friend = server.registerUser("09050000042", "Sato", "Hana");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        MediaJobsSupport.storeUser(friend, "2");
        com.priverix.feature.home.HomeActivity home =
                Robolectric.buildActivity(com.priverix.feature.home.HomeActivity.class).setup().get();
        final ListView friends = (ListView) home.findViewById(R.id.friend_list);
        until("the friend row", () -> friends.getAdapter() != null && friends.getAdapter().getCount() >= 1);
        friends.performItemClick(null, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfilePopupActivity.class.getName(), open.getComponent().getClassName());

        final ProfilePopupActivity popup = Robolectric.buildActivity(ProfilePopupActivity.class, open).setup().get();
        until("the friend's name", () -> popup.findViewById(R.id.profile_popup_friend_name) != null
                && text(popup, R.id.profile_popup_friend_name).contains("Hana"));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.profile_popup_block_button).getVisibility());
    }

    @Test
    public void thePrivateAlbumListsItsPhotos() {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09050000051", "Private", "Owner");
        MediaJobsSupport.uploadPhoto(server, me, "1", "mine", "");
        MediaJobsSupport.uploadPhoto(server, me, "2", "shown", "");
        ProfilePrivateAlbumActivity album = Robolectric.buildActivity(ProfilePrivateAlbumActivity.class).setup().get();
        final ListView list = (ListView) album.findViewById(R.id.list_view);
        // one row of photos, and no footer once the short page has come
        until("one private photo", () -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof AlbumRow);
        assertFalse(server.received("get_private_user_album").isEmpty());
        assertEquals(View.GONE, album.findViewById(R.id.list_empty_view).getVisibility());
    }

    @Test
    public void telephonyListsTheContactsNumbers() {
        MediaJobsSupport.signIn(server, "09050000061", "Tel", "Owner");
        java.util.HashMap<String, String> entry = new java.util.HashMap<String, String>();
        entry.put("user_id", "-7001");
        entry.put("entry_id", "7001");
        entry.put("entry_family_name", "Suzuki");
        entry.put("entry_first_name", "Ichiro");
        entry.put("tels", "0311112222,09033334444");
        entry.put("user_st", "1");
        com.priverix.data.provider.ContactStore.insertUser(RuntimeEnvironment.getApplication(), entry);
        TelephonyActivity tel = Robolectric.buildActivity(TelephonyActivity.class,
                new Intent().putExtra("entry_id", 7001L)).setup().get();
        assertTrue(text(tel, R.id.message).contains("Ichiro"));
        ListView numbers = (ListView) tel.findViewById(R.id.list_view);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("09033334444", numbers.getAdapter().getItem(1));
    }
    @Test
    public void aBlockedUsersPopupOffersOnlyUnblock() {
        MediaJobsSupport.signIn(server, "09050000071", "Block", "Owner");
        final Map<String, String> blocked = server.registerUser("09050000072", "Noda", "Ken");
        MediaJobsSupport.storeUser(blocked, "-1");
        ProfilePopupActivity popup = Robolectric.buildActivity(ProfilePopupActivity.class,
                new Intent().putExtra("user_id", blocked.get("user_id")).putExtra("user_st", 2)).setup().get();
        assertNotNull(popup.findViewById(R.id.profile_popup_center_button));
        assertEquals(null, popup.findViewById(R.id.profile_popup_right_button));
        popup.findViewById(R.id.profile_popup_center_button).performClick();
        until("friend_type_upd", () -> request(server, "friend_type_upd", "user_id", blocked.get("user_id")));
    }
    @Test
    public void aPrivatePhotoMadePublicLeavesThePrivateAlbum() throws Exception {
        Map<String, String> me = MediaJobsSupport.signIn(server, "09050000081", "Secret", "Owner");
        final String mediaId = new org.json.JSONObject(MediaJobsSupport.uploadPhoto(server, me, "1", "secret", ""))
                .getString("media_id");
        final ProfilePrivateAlbumActivity album = Robolectric.buildActivity(ProfilePrivateAlbumActivity.class).setup().get();
        final ListView list = (ListView) album.findViewById(R.id.list_view);
        until("the private photo", () -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof AlbumRow);
        list.getAdapter().getView(0, null, list).findViewById(R.id.thumb_0_view).performClick();
        Intent openDetail = shadowOf(album).getNextStartedActivity();
        final com.priverix.feature.media.MediaDetailActivity detail = Robolectric.buildActivity(
                com.priverix.feature.media.MediaDetailActivity.class, openDetail).setup().get();
        until("the caption", () -> "secret".equals(text(detail, R.id.caption_text_view)));

        // the tag editor answers "public"; the detail saves it and reloads the photo
        detail.findViewById(R.id.action_bar_right_button).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("caption", "secret").putExtra("public_status", com.priverix.feature.media.PublicStatus.PUBLIC));
        until("the reload", () -> server.received("get_image_info").size() >= 2 && !detail.isFinishing()
                && server.received("image_info_update").size() >= 1);
        until("the looper", () -> true);
        detail.onBackPressed();
        shadowOf(album).receiveResult(openDetail, Activity.RESULT_CANCELED, shadowOf(detail).getResultIntent());
        assertEquals(View.VISIBLE, album.findViewById(R.id.list_empty_view).getVisibility());
        album.onBackPressed();
        java.util.List<Intent> toPublic = (java.util.List<Intent>) shadowOf(album).getResultIntent()
                .getSerializableExtra("change_to_public");
        assertEquals(mediaId, toPublic.get(0).getStringExtra("media_id"));
    }
}
