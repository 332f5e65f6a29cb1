/*
 * Shows the signed-in user's profile as an editable form and sends the edits to the server.
 * onCreate fills the name fields from the cached user-info map and shows the stored phone and
 * email. It preselects one of three birthday visibility toggles and loads the profile image; an
 * intent extra carrying Facebook values overrides the names and the image source. Listener and
 * callback classes are built with this activity and call back into it. saveProfile sends a
 * "prof_mod" request built from the name fields, plus a separate settings request when
 * birthdayDisplayMode differs from the stored setting.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.UserInfoCache;
import com.priverix.feature.media.ImageLoadCallback;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.ImageUtils;
import com.priverix.feature.setting.SettingsRequests;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ProfileEditActivity extends BaseActivity {

    com.priverix.feature.media.ImageLoader imageLoader;

    private EditText familyNameEdit;

    private EditText firstNameEdit;

    private EditText familyKanaEdit;

    private EditText firstKanaEdit;

    private EditText familyRomaEdit;

    private EditText firstRomaEdit;

    private TextView birthdayView;

    ToggleButton birthdayShowAllToggle;

    ToggleButton birthdayMonthDayToggle;

    ToggleButton birthdayHideToggle;

    /**
     * Read once when the activity is constructed, using the application instance rather than this
     * activity. saveProfile compares it with the stored value again, so only a changed mode
     * produces a settings request. In onCreate, mode 2 selects the hide toggle and mode 3 rules
     * out the show-all toggle.
     */
    int birthdayDisplayMode = SettingsPrefs.getBirthdayShowState(MyApplication.getInstance());

    UiHelper dialogHelper = new UiHelper();

    ProfileImagePicker imagePicker;

    ImageView profileImage;

    ProgressBar progressBar;

    private String userId;

    /**
     * Untyped map keyed by names such as "family_name", "birthday" and "thumb_url". Values are
     * cast to CharSequence or String where they are read, so a value of another type would throw
     * ClassCastException in onCreate.
     */
    private Map profileValues;

    /**
     * Built during field initialization with this activity. Only the Facebook-preset path passes
     * it to imageLoader.displayTarget; the normal path loads straight into profileImage.
     */
    private ImageLoadCallback imageLoadListener = new ProfileImageCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.profile_edit);

        imageLoader = ImageLoader.getInstance(this);

        imagePicker = new ProfileImagePicker(this);

        profileImage = (ImageView) findViewById(R.id.pf_edit_profile_image);
        progressBar = (ProgressBar) findViewById(R.id.profile_image_progress_bar);

        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(R.string.pf_edit_title);

        Button btn = (Button) findViewById(R.id.submit_button);
        btn.setOnClickListener(new ProfileEditSaveListener(this));

        userId = UserPrefs.getUserId(getApplicationContext());

        UserInfoCache profileCache = new UserInfoCache(getApplicationContext());
        // The cache is asked to fetch this user before getUserInfo reads it. profileValues is
        // dereferenced below without a null check, so getUserInfo must return a map here.
        profileCache.fetchUsers(userId, null);

        profileValues = profileCache.getUserInfo(userId);

        // The Japanese locale binds six name fields (name, kana and roma, each family and first).
        // Other locales bind only the two roma fields and leave the other four EditText fields
        // null, so every later use repeats this isJapanese check.
        if (CommonUtils.isJapanese()) {
            familyNameEdit = (EditText) findViewById(R.id.pf_edit_name1);
            firstNameEdit = (EditText) findViewById(R.id.pf_edit_name2);
            familyKanaEdit = (EditText) findViewById(R.id.pf_edit_kana1);
            firstKanaEdit = (EditText) findViewById(R.id.pf_edit_kana2);
            familyRomaEdit = (EditText) findViewById(R.id.pf_edit_roma1);
            firstRomaEdit = (EditText) findViewById(R.id.pf_edit_roma2);

            familyNameEdit.setText((CharSequence) profileValues.get("family_name"));
            firstNameEdit.setText((CharSequence) profileValues.get("first_name"));
            familyKanaEdit.setText((CharSequence) profileValues.get("family_kana"));
            firstKanaEdit.setText((CharSequence) profileValues.get("first_kana"));
            familyRomaEdit.setText((CharSequence) profileValues.get("family_roma"));
            firstRomaEdit.setText((CharSequence) profileValues.get("first_roma"));

        } else {
            familyRomaEdit = (EditText) findViewById(R.id.pf_edit_roma1);
            firstRomaEdit = (EditText) findViewById(R.id.pf_edit_roma2);

            familyRomaEdit.setText((CharSequence) profileValues.get("family_roma"));
            firstRomaEdit.setText((CharSequence) profileValues.get("first_roma"));
        }

        // A null phone number leaves the view as laid out, but an empty string is still set. The
        // email, in contrast, is skipped when CommonUtils.isEmpty reports it empty.
        final String tel = UserPrefs.getTel(this);
        if (tel != null) {
            TextView telView = (TextView) findViewById(R.id.pf_edit_tel);
            telView.setText(tel);
        }
        final String email = UserPrefs.getEmail(this);
        if (!CommonUtils.isEmpty(email)) {
            TextView emailView = (TextView) findViewById(R.id.pf_email_txt);
            emailView.setText(email);
        }

        birthdayView = (TextView) findViewById(R.id.pf_edit_bday);
        final String birthday = (String) profileValues.get("birthday");
        ApiClient ac = ApiClient.getInstance(getApplicationContext());
        // The stored birthday is a JSON string parsed into a map whose "day" and "year" entries
        // drive the toggle choice below; a null map falls through to the hide toggle.
        Map bdayMap = ac.parseJsonMap(birthday);

        birthdayShowAllToggle = (ToggleButton) findViewById(R.id.pf_birthday_show_st1);
        birthdayMonthDayToggle = (ToggleButton) findViewById(R.id.pf_birthday_show_st2);
        birthdayHideToggle = (ToggleButton) findViewById(R.id.pf_birthday_show_st3);

        // preselect the visibility toggle from the stored birthday fields and display mode
        if (bdayMap != null &&
                bdayMap.containsKey("day") && bdayMap.get("day") != null &&
                birthdayDisplayMode != 2) {
            // Day stored and mode not 2 selects the show-all toggle if a year is also stored and
            // mode is not 3, otherwise the month-day toggle. Missing day or mode 2 selects the hide
            // toggle. The chosen toggle is made unclickable so a tap cannot uncheck it.
            if (bdayMap.get("year") != null &&
                    birthdayDisplayMode != 3) {
                birthdayShowAllToggle.setChecked(true);
                birthdayShowAllToggle.setClickable(false);
            } else {
                birthdayMonthDayToggle.setChecked(true);
                birthdayMonthDayToggle.setClickable(false);
            }
        } else {
            birthdayHideToggle.setChecked(true);
            birthdayHideToggle.setClickable(false);
        }

        // The text comes from the raw birthday string, not from the chosen toggle, so it does not
        // change with the visibility mode.
        birthdayView.setText(ProfileDateFormatter.formatProfileBirthday(birthday, ProfileRelation.OriginalUser));

        profileImage.setOnClickListener(new ProfileEditPhotoListener(this));

        // Listeners are attached after the preselection above so those setChecked calls do not
        // fire them. The month-day toggle matches display mode 3 and the hide toggle matches
        // mode 2, as the preselection shows.
        birthdayShowAllToggle.setOnCheckedChangeListener(new PrivacyOneListener(this));
        birthdayMonthDayToggle.setOnCheckedChangeListener(new PrivacyThreeListener(this));
        birthdayHideToggle.setOnCheckedChangeListener(new PrivacyTwoListener(this));

        final Intent startingIntent = getIntent();
        // Preset values replace the cached ones already placed in the fields. Outside Japanese, a
        // roma value falls back to the plain name when it is null or empty; for example, last_roma
        // "" with last_name "Smith" puts "Smith" in the family field. The Japanese branch copies
        // values as they are, nulls included.
        if (startingIntent.hasExtra("preset_values_facebook")) {
            try {
                // A ClassCastException from this extra or from any value cast abandons the rest of
                // the preset, including the image load, and leaves the fields already set.
                final HashMap facebookDataMap =
                        (HashMap) startingIntent.getSerializableExtra("preset_values_facebook");
                if (CommonUtils.isJapanese()) {
                    familyNameEdit.setText((CharSequence) facebookDataMap.get("last_name"));
                    firstNameEdit.setText((CharSequence) facebookDataMap.get("first_name"));
                    familyKanaEdit.setText((CharSequence) facebookDataMap.get("last_kana"));
                    firstKanaEdit.setText((CharSequence) facebookDataMap.get("first_kana"));
                    familyRomaEdit.setText((CharSequence) facebookDataMap.get("last_roma"));
                    firstRomaEdit.setText((CharSequence) facebookDataMap.get("first_roma"));
                } else {
                    String romaField = (String) facebookDataMap.get("last_roma");
                    if (romaField != null && romaField.length() > 0) {
                        familyRomaEdit.setText(romaField);
                    } else {
                        familyRomaEdit.setText((CharSequence) facebookDataMap.get("last_name"));
                    }
                    romaField = (String) facebookDataMap.get("first_roma");
                    if (romaField != null && romaField.length() > 0) {
                        firstRomaEdit.setText(romaField);
                    } else {
                        firstRomaEdit.setText((CharSequence) facebookDataMap.get("first_name"));
                    }
                }

                // The image URL comes from FacebookPrefs under "pic", not from the intent extra.
                // When it is empty, the placeholder is set directly and nothing is loaded.
                String imageUrl = FacebookPrefs.getProfileValue(getApplicationContext(), "pic");
                if (!CommonUtils.isEmpty(imageUrl)) {
                    imageLoader.displayTarget(imageUrl, R.drawable.noimage_prof, imageLoadListener);
                } else {
                    profileImage.setImageResource(R.drawable.noimage_prof);
                }
            } catch (ClassCastException ignored) {
            }
        } else { // display profile pic
            // No Facebook preset: the cached thumbnail URL is loaded, with the placeholder
            // drawable supplied for the loader to use.
            String imageUrl = (String) profileValues.get("thumb_url");
            imageLoader.displayRefresh(imageUrl, R.drawable.noimage_prof, profileImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.scheduleWindowFlags(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, discards the temporary image and
        // stops here.
        if (resultCode != RESULT_OK) {
            ImageUtils.cleanupTempImage(getApplicationContext());
            return;
        }

        // The callback keeps requestCode so it knows which picker request finished.
        ProfileSaveCallback callback = new ProfileSaveCallback(this, requestCode);

        // The picker returns whether it took the result. Only request code 102 shows the progress
        // bar; a refused result discards the temporary image as in the cancel case.
        if (imagePicker.onActivityResult(requestCode, data, callback)) {
            if (requestCode == 102) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            ImageUtils.cleanupTempImage(getApplicationContext());
        }
    }

    /**
     * Hashtable throws NullPointerException on a null value, so every put uses either a literal or
     * an EditText string. The name keys match the keys read from profileValues in onCreate, and
     * the Japanese check has to agree with onCreate, or the null EditText fields would be
     * dereferenced.
     */
    final void saveProfile() {

        String requestId = CommonUtils.generateDeviceToken(getApplicationContext());
        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put("type", "prof_mod");
        data.put("request_id", requestId);

        if (CommonUtils.isJapanese()) {
            data.put("family_name", familyNameEdit.getText().toString());
            data.put("first_name", firstNameEdit.getText().toString());
            data.put("family_kana", familyKanaEdit.getText().toString());
            data.put("first_kana", firstKanaEdit.getText().toString());
            data.put("family_roma", familyRomaEdit.getText().toString());
            data.put("first_roma", firstRomaEdit.getText().toString());
        } else {
            data.put("family_roma", familyRomaEdit.getText().toString());
            data.put("first_roma", firstRomaEdit.getText().toString());
        }

        // The progress dialog is shown before either request is sent.
        dialogHelper.showProgress(getString(R.string.dialog_save), this);

        // The birthday mode goes as its own settings request and only when it changed. For
        // example, stored 1 and local 3 sends 3; stored 3 and local 3 sends nothing.
        if (SettingsPrefs.getBirthdayShowState(getApplicationContext()) != birthdayDisplayMode) {
            SettingsRequests.setBirthdayShowStatus(getApplicationContext(), birthdayDisplayMode);
        }

        ApiClient ac = ApiClient.getInstance(getApplicationContext());

        // The request map is also passed to the callback, so it has the submitted values when the
        // response arrives.
        ac.sendWithCredentials(data, new ProfileInfoSaveCallback(this, data));
    }
}
