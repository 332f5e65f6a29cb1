/*
 * Profile page shown after the code is verified, where the user enters name, birthday and photo.
 * onFinishInflate finds the fields, shows the agreement text as HTML with clickable links, seeds
 * the birthday from saved profile values and builds the birthday picker. onPageSelected fills the
 * name fields and photo from saved profile values, shows the registered phone number and records
 * step 4. saveProfile then collects the fields into a map for ContactStore.insertUser. The
 * birthday travels as the button's tag in the yyyy-MM-dd form that formatBirthday produces, while
 * the button text holds a locale-formatted date for display.
 */
package com.priverix.feature.tutorial;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.UrlLinkMovementMethod;
import com.priverix.common.ui.widget.BirthdayPickerDialog;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendType;
import com.priverix.feature.media.ImageLoadCallback;
import com.priverix.feature.media.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>
 * 反スパムコード入力完了後、ユーザ情報入力画面を制御するview
 * </p>
 */
public class InputProfileView extends FlipperPageLayout {

	/**
	 * Names come in three pairs (plain, kana, roma); which pairs are filled and sent depends on
	 * CommonUtils.isJapanese().
	 */
	EditText familyNameField;

	EditText firstNameField;

	EditText familyKanaField;

	EditText firstKanaField;

	EditText familyRomaField;

	EditText firstRomaField;

	ImageView photoView;

	Button birthdayButton;

	BirthdayPickerDialog datePicker;

	/**
	 * Date the picker opens on: thirty years before now unless a saved birthday parses.
	 */
	private Calendar birthdayCalendar;

	private TextView phoneNumberView;

	ProgressBar imageProgressBar;

	/**
	 * Passed to ImageLoader whenever a saved picture URL exists.
	 */
	private ImageLoadCallback imageLoadCallback = new ProfileImageLoadCallback(this);

	public InputProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
		// The context is cast to NewRegisterActivity, so this layout must be inflated inside that
		// activity; the activity is passed on to the photo and submit listeners.
		NewRegisterActivity activity = (NewRegisterActivity) getContext();
		TextView agreementText = (TextView) findViewById(R.id.reg_profile_agreement_text);
		agreementText.setText(Html.fromHtml(getRegisterProfileAgreementText()));
		agreementText.setMovementMethod(new UrlLinkMovementMethod());

		photoView = (ImageView) findViewById(R.id.reg_profile_image);
		photoView.setOnClickListener(new InputProfileClickListener(this, activity));

		birthdayButton = (Button) findViewById(R.id.reg_profile_birthday);
		BirthdayDateSetListener birthdayDateSetListener = new BirthdayDateSetListener(this);
		birthdayCalendar = Calendar.getInstance();
		birthdayCalendar.add(Calendar.YEAR, -30);
		String birthday = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "birthday");
		// The saved birthday is in slash form; if it is missing or fails to parse, the button
		// keeps its layout text, its tag stays unset and the picker opens on the default date.
		if (birthday != null && birthday.length() > 0) {
			Date parsedBirthday = DateFormatter.parseSlashDate(birthday);
			if (parsedBirthday != null) {
				birthdayCalendar.setTimeInMillis(parsedBirthday.getTime());
				String birthDateString = DateFormatter.formatBirthDate(getContext(), parsedBirthday.getTime());
				birthdayButton.setText(birthDateString);
				// The tag keeps the yyyy-MM-dd value that saveProfile sends, apart from the
				// display text set above.
				birthdayButton.setTag(formatBirthday(birthdayCalendar.get(Calendar.YEAR),
						birthdayCalendar.get(Calendar.MONTH), birthdayCalendar.get(Calendar.DAY_OF_MONTH)));
			}
		}
		// The picker is created once with the initial date; its date-set events go to
		// birthdayDateSetListener.
		datePicker = new BirthdayPickerDialog(getContext(), birthdayDateSetListener, birthdayCalendar
				.get(Calendar.YEAR), birthdayCalendar.get(Calendar.MONTH), birthdayCalendar.get(Calendar.DAY_OF_MONTH));
		birthdayButton.setOnClickListener(new ProfileHintClickListener(this));
		imageProgressBar = (ProgressBar) findViewById(R.id.reg_profile_image_progress_bar);
		phoneNumberView = (TextView) findViewById(R.id.phone_number_text_view);
		Button nextButton = (Button) findViewById(R.id.reg_profile_start);
		familyNameField = (EditText) findViewById(R.id.reg_profile_family);
		firstNameField = (EditText) findViewById(R.id.reg_profile_first);
		familyKanaField = (EditText) findViewById(R.id.reg_profile_family_kana);
		firstKanaField = (EditText) findViewById(R.id.reg_profile_first_kana);
		familyRomaField = (EditText) findViewById(R.id.reg_profile_family_roma);
		firstRomaField = (EditText) findViewById(R.id.reg_profile_first_roma);
		nextButton.setOnClickListener(new ProfileSubmitClickListener(this, activity));
	}

	private String getRegisterProfileAgreementText() {
		return getResources().getString(R.string.reg_profile_agreement, "https://ssl.service.example/rules",
				"https://ssl.service.example/privacy");
	}

	@Override
	public void onPageSelected(int currentPageId) {
		if (viewFlipperId == currentPageId) {
			
			// 保存されているユーザ情報を表示する
			loadSavedProfile();
	
			// 電話番号表示
			phoneNumberView.setText(UserPrefs.getRegTel(appContext));
			
			//ビューが表示されるたびに、現在のステップを保持する
			AppConfigPrefs.setTutorialNewregStep(appContext, 4);
		}
	}

	private void loadSavedProfile() {
		String fLastName = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "last_name");
		String fFirstName = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "first_name");
		String fLastKana = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "last_kana");
		String fFirstKana = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "first_kana");
		String fLastRoma = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "last_roma");
		String fFirstRoma = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "first_roma");
		// Japanese fills the plain and kana pairs; otherwise only the roma pair is filled, each
		// falling back to the plain name, e.g. last_roma missing with last_name "Smith" puts
		// "Smith" in familyRomaField.
		if (CommonUtils.isJapanese()) {
			if (fLastName != null) {
				familyNameField.setText(fLastName);
			}
			if (fFirstName != null) {
				firstNameField.setText(fFirstName);
			}
			if (fLastKana != null) {
				familyKanaField.setText(fLastKana);
			}
			if (fFirstKana != null) {
				firstKanaField.setText(fFirstKana);
			}
		} else {
			if (fLastRoma != null) {
				familyRomaField.setText(fLastRoma);
			} else if (fLastName != null) {
				familyRomaField.setText(fLastName);
			}
			if (fFirstRoma != null) {
				firstRomaField.setText(fFirstRoma);
			} else if (fFirstName != null) {
				firstRomaField.setText(fFirstName);
			}
		}

		String picUrl = FacebookPrefs.getProfileValue(getContext().getApplicationContext(), "pic");
		// With no saved picture URL the photo view stays as laid out; otherwise ImageLoader gets
		// the URL together with noimage_prof and imageLoadCallback.
		if (picUrl != null) {
			ImageLoader loader = ImageLoader.getInstance(getContext());
			loader.displayTarget(picUrl, R.drawable.noimage_prof, imageLoadCallback);
		}
	}

	final void saveProfile() {
		HashMap requestValues = new HashMap();
		requestValues.put("user_id", UserPrefs.getUserId(appContext));
		requestValues.put("friend_type", FriendType.ORIGINAL.getValueString());
		// Outside Japanese the roma fields are sent twice, once under the plain name keys and once
		// under the roma keys, so family_name and first_name are always present.
		if (CommonUtils.isJapanese()) {
			requestValues.put("family_name", familyNameField.getText().toString());
			requestValues.put("first_name", firstNameField.getText().toString());
			requestValues.put("family_kana", familyKanaField.getText().toString());
			requestValues.put("first_kana", firstKanaField.getText().toString());
		} else {
			requestValues.put("family_name", familyRomaField.getText().toString());
			requestValues.put("first_name", firstRomaField.getText().toString());
			requestValues.put("family_roma", familyRomaField.getText().toString());
			requestValues.put("first_roma", firstRomaField.getText().toString());
		}
		// The tag in yyyy-MM-dd form is what is sent; the displayed button text is never read.
		requestValues.put("birthday", birthdayButton.getTag().toString());
		String filePath = UserPrefs.getLocalProfileImageUrl(getContext().getApplicationContext());
		// Only a locally stored profile image path is sent, and it is used as both the full and
		// the thumbnail URL.
		if (filePath != null) {
			requestValues.put("image_url", filePath);
			requestValues.put("thumb_url", filePath);
		}
		ContactStore.insertUser(getContext().getApplicationContext(), requestValues);
	}

	/**
	 * <p>
	 * 指定された年、月、日をyyyy-MM-dd フォーマットの文字列で返す
	 * </p>
	 * 
	 * @param year
	 *            誕生日の年
	 * @param month
	 *            誕生日の月：0が1月、11が12月
	 * @param day
	 *            誕生日の日
	 */
	final String formatBirthday(int year, int month, int day) {
		if (month > 11) {
			throw new IllegalArgumentException("Month must be specified with -1 offset, ex. Jan = 0, Dec = 11");
		}
		// Starts from the current time and replaces only year, month and day; the pattern drops
		// the time, and the zero-based month is written one higher, so month 0 becomes 01 and
		// month 11 becomes 12.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(calendar.getTime());
	}

}
