/*
 * Hosts the two-page phone re-authentication flow in a ViewFlipper. onCreate inflates the
 * phone-number and PIN pages, opens the page recorded in preferences and runs page selection for
 * it. It also registers SmsCodeReceiver so a received code can fill the PIN field; onDestroy
 * unregisters it. Pages reach this activity through their context and call showPinPage after a
 * code request succeeds. The back key steps back one page, or closes the activity on the first
 * page.
 */
package com.priverix.feature.retelauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.common.ui.widget.FlipperActivity;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.ui.widget.PageChangeListener;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.login.AnalyticsTracker;

public class ReTelAuthActivity
        extends FlipperActivity {

    /**
     * Kept so SmsCodeReceiver can find the PIN field; it stays null until setupPages inflates the
     * PIN page.
     */
    View pinView;
    private BroadcastReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_tel_auth_base);

        setupPages();
        // Runs page-selection handling for the page chosen in setupPages, since no page-change
        // event has happened yet.
        onPageSelected(flipper.getDisplayedChild());
        smsReceiver = new SmsCodeReceiver(this);
        // The action string must match the broadcast that carries the received code; the receiver
        // reads its pin_code extra.
        registerReceiver(smsReceiver, new IntentFilter("COMM_SMS_RECEIVED"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; the receiver holds this activity, so it is
        // removed when the activity is destroyed.
        unregisterReceiver(smsReceiver);
    }

    public void setupPages() {
        flipper = (ViewFlipper) findViewById(R.id.reg_flipper);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        com.a.a.e session = new com.a.a.e("YOUR_APP_ID");
        AnalyticsTracker.init(session, this);
        int[] pageLayoutIds = new int[]{
                R.layout.re_tel_auth_input_phone_number_view,
                R.layout.re_tel_auth_input_pin_view
        };
        int numPages = pageLayoutIds.length;
        // pageIds, pageListeners and each page's flipper id share one index, which is also the
        // child's position in the flipper. For example, the PIN layout at index 1 gets flipper id
        // 1.
        this.pageIds = new int[pageLayoutIds.length];
        View[] loadedPages = new View[pageLayoutIds.length];
        this.pageListeners = new PageChangeListener[numPages];

        for (int i = 0; i < numPages; i++) {
            loadedPages[i] = layoutInflater.inflate(pageLayoutIds[i], null);
            this.flipper.addView(loadedPages[i]);
            this.pageIds[i] = loadedPages[i].getId();
            // The casts require each inflated root to implement PageChangeListener and extend
            // FlipperPageLayout.
            this.pageListeners[i] = (PageChangeListener) loadedPages[i];
            ((FlipperPageLayout) loadedPages[i]).setViewFlipperID(i);
            if (pageLayoutIds[i] == R.layout.re_tel_auth_input_pin_view) {
                this.pinView = loadedPages[i];
            }
        }
        // Restores the step stored in preferences; any value other than 0 or 1 leaves the
        // displayed child unchanged and calls no showPage.
        switch (AppConfigPrefs.getReAuthStep(getApplicationContext())) {
            case 0:
                this.flipper.setDisplayedChild(0);
                showPhoneNumberPage();
                break;
            case 1:
                this.flipper.setDisplayedChild(1);
                showPinPage();
                break;
        }
        loadAnimations();
    }

    private void showPhoneNumberPage() {
        showPage(0);
    }

    public void showPinPage() {
        showPage(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        switch (keyCode) {
            case 4: // KEYCODE_BACK
                int currentPage = this.flipper.getDisplayedChild();
                // On page 1 this goes back to page 0, and on page 0 the activity closes. In both
                // cases consumed stays false.
                if (currentPage != 0) {
                    if (currentPage >= 1) {
                        showPage(currentPage - 1);
                    }
                } else {
                    finish();
                    break;
                }
                break;
            default:
                consumed = super.onKeyDown(keyCode, keyEvent);
                break;
        }
        return consumed;
    }

}
