/*
 * Hosts the registration pages in a ViewFlipper, in this index order: phone number entry, tel
 * auth, PIN entry, contact sync and profile. setupPages inflates the pages, registers each as a
 * PageChangeListener and resumes at the step saved in AppConfigPrefs. The show methods and the
 * back key move between pages by index. A receiver for the in-app "COMM_SMS_RECEIVED" broadcast
 * lives from onCreate to onDestroy and fills in the PIN page. Profile image results arrive through
 * onActivityResult and ProfileImageCallback.
 */
package com.priverix.feature.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.common.ui.widget.FlipperActivity;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.ui.widget.PageChangeListener;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.login.AnalyticsTracker;
import com.priverix.feature.media.ImageUtils;
import com.priverix.feature.profile.ProfileImagePicker;

public class NewRegisterActivity extends FlipperActivity {

    /**
     * Root of the inflated PIN layout, set in setupPages. PinCodeSmsReceiver searches it for the
     * PIN field and the InputPinView, and it stays null until setupPages runs.
     */
    View pinView;

    /**
     * ProfileImageCallback reloads this image and hides this bar once an upload finishes.
     */
    ImageView profileImage;
    ProgressBar profileProgressBar;

    private ProfileImagePicker photoPicker;
    private BroadcastReceiver smsReceiver;
    /**
     * Set true by RegisterRequestCallback on its tel auth branch and cleared on a first,
     * non-resend send. The back key on the PIN page reads it to choose between tel auth and phone
     * number entry.
     */
    private boolean pinFlow;

    public void setPinFlow(final boolean _pinFlow) {
        pinFlow = _pinFlow;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_regist_base);
        setupPages();
        // setupPages may already have jumped to a saved step, so listeners are told which child is
        // actually displayed.
        onPageSelected(flipper.getDisplayedChild());

        photoPicker = new ProfileImagePicker(this);

        // The receiver holds this activity, so it is unregistered in onDestroy to stop it
        // outliving the activity.
        smsReceiver = new PinCodeSmsReceiver(this);
        registerReceiver(smsReceiver, new IntentFilter("COMM_SMS_RECEIVED"));
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.scheduleWindowFlags(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
    }

    public void setupPages() {
        flipper = (ViewFlipper)findViewById(R.id.reg_flipper);
        final LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AnalyticsTracker.init(new com.a.a.e("YOUR_APP_ID"), this);

        final int[] layouts = new int[] {
                R.layout.new_regist_input_phone_number_view,
                R.layout.new_regist_tel_auth,
                R.layout.new_regist_input_pin_view,
                R.layout.new_regist_synccontacts_view,
                R.layout.new_regist_input_profile_view
        };
        // flipper, pageIds and pageListeners are not declared here, so they come from
        // FlipperActivity. They are filled here in layout order.
        pageIds = new int[layouts.length];

        final View[] views = new View[layouts.length];
        pageListeners = new PageChangeListener[layouts.length];

        for (int i = 0; i < layouts.length; i++) {
            views[i] = vi.inflate(layouts[i], null);
            flipper.addView(views[i]);
            pageIds[i] = views[i].getId();
            // Each layout root must be a FlipperPageLayout that also implements
            // PageChangeListener, or these casts throw ClassCastException.
            pageListeners[i] = (PageChangeListener)views[i];
            ((FlipperPageLayout)views[i]).setViewFlipperID(i);

            // The match uses the layout id rather than the position, so pinView is found wherever
            // the PIN layout sits in the array.
            if (layouts[i] == R.layout.new_regist_input_pin_view) {
                pinView = views[i];
            }
        }

        profileImage = (ImageView)findViewById(R.id.reg_profile_image);
        profileProgressBar = (ProgressBar)findViewById(R.id.reg_profile_image_progress_bar);

        // The saved step maps one-to-one to a flipper index, and each page's onPageSelected writes
        // its own step (TelAuthView writes 1, SyncContactsView writes 3). Any other value leaves
        // the flipper on its first child without calling refreshPage.
        switch (AppConfigPrefs.getTutorialNewregStep(getApplicationContext())) {
            case 0:   // show first page
                flipper.setDisplayedChild(0);
                refreshPage();
                break;
            case 1:   // show telauth
                flipper.setDisplayedChild(1);
                refreshPage();
                break;
            case 2:   // show input pin
                flipper.setDisplayedChild(2);
                refreshPage();
                break;
            case 3:   // show synccontacts
                flipper.setDisplayedChild(3);
                refreshPage();
                break;
            case 4:   // show profile
                flipper.setDisplayedChild(4);
                refreshPage();
                break;
        }

        loadAnimations();
    }

    /**
     * Each show method calls showPage only when the target is not already displayed, so calling
     * one for the current page does nothing.
     */
    public void showPhoneNumberPage() {
        int currentChild = flipper.getDisplayedChild();
        if (currentChild != 0) {
            showPage(0);
        }
    }

    public void showPinPage() {
        int currentChild = flipper.getDisplayedChild();
        if (currentChild != 2) {
            showPage(2);
        }
    }

    public void showTelAuth() {
        int currentChild = flipper.getDisplayedChild();
        if (currentChild != 1) {
            showPage(1);
        }
    }

    public void showSyncContacts() {
        int currentChild = flipper.getDisplayedChild();
        if (currentChild != 3) {
            showPage(3);
        }
    }

    public void pickProfileImage() {
        photoPicker.showPicker(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick deletes the temporary image and goes no further.
        if (resultCode != RESULT_OK) {
            ImageUtils.cleanupTempImage(getApplicationContext());
            return;
        }

        // The callback keeps requestCode because its upload handling applies to request 102 only.
        final ProfileImageCallback imageCallback = new ProfileImageCallback(this, requestCode);
        if (photoPicker.onActivityResult(requestCode, data, imageCallback)) {
            // Only request 102 shows the spinner, and ProfileImageCallback hides it on both
            // success and failure. If the picker declines the result, the temp image is removed
            // instead.
            if (requestCode == 102) {
                profileProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            ImageUtils.cleanupTempImage(getApplicationContext());
        }
    }

    @Override
    public boolean onKeyDown(final int keycode, final KeyEvent e) {
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back on page 0 closes the activity, and on page 1 it goes to page 0. On page 2
                // it goes to tel auth when pinFlow is set, otherwise to phone number entry. On
                // pages 3 and 4 it returns without moving. Every back press returns here without
                // calling super.
                int currentChild = flipper.getDisplayedChild();
                if (currentChild == 0) {
                    finish();
                    return false;
                } else if (currentChild == 1) {
                    currentChild--;
                    showPage(currentChild);
                    return false;
                } else if (currentChild <= 2) {
                    if (pinFlow) {
                        showTelAuth();
                    } else {
                        showPhoneNumberPage();
                    }
                    return false;
                }
                return false;
        }
        return super.onKeyDown(keycode, e);
    }
}
