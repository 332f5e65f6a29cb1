/*
 * Four-digit numeric keypad that either registers a passcode or unlocks the app. Registration
 * takes the code twice, and PasscodeStore stores it hashed with the salt. Unlocking hashes the
 * entry with that salt and compares it with the stored hash. Clicks reach onKeyPressed through
 * KeypadClickListener, and after the fourth digit a VerifyPasscodeTask is posted 200 ms later to
 * call verifyPasscode, which resets input through clearInput. The mode comes from the
 * "processType" extra, and the static launchPending flag is shared with PasscodeLockManager,
 * LockTimerThread and ScreenOffReceiver.
 */
package com.priverix.feature.passcode;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Numeric keypad screen for registering a new four-digit passcode
 * ("new" / "update" process types) or for unlocking the app.
 *
 */
public class PasscodeLockActivity extends Activity {

    private TextView passInputView1;

    private TextView passInputView2;

    private TextView passInputView3;

    private TextView passInputView4;

    /**
     * Digits currently shown as dots, from 0 to 4. It picks which input view the next digit or
     * back key touches and returns to 0 once four are entered.
     */
    private int entryCount = 0;
    /**
     * "new" or "update" selects registration; any other value, including null, means unlock mode.
     */
    private String processType;
    /**
     * Digits of the current round as one-character strings. Its size stays 4 until verifyPasscode
     * clears it, which blocks further keys during the 200 ms delay.
     */
    private List<String> enteredDigits;
    /**
     * In registration it holds the first entry that the second is compared with. In unlock mode it
     * is built from the digits plus salt for hashing, then emptied by clearInput.
     */
    private String codeBuffer = "";
    /**
     * Created with the activity, so posted tasks run on the thread that created it.
     */
    private Handler handler = new Handler();
    private TextView keyView1;
    private TextView keyView2;
    private TextView keyView3;
    private TextView keyView4;
    private TextView keyView5;
    private TextView keyView6;
    private TextView keyView7;
    private TextView keyView8;
    private TextView keyView9;
    private TextView keyViewCancel;
    private TextView keyView0;
    private TextView keyViewBack;
    private TextView messageView;
    /**
     * Set true by PasscodeLockManager.launchLock before this screen starts and false in onStop.
     * While it is true, LockTimerThread and ScreenOffReceiver record nothing.
     */
    public static boolean launchPending = false;
    /**
     * True from onResume until onStop.
     */
    public static boolean isForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setFlags(4096, 4096);

        setContentView(R.layout.passcode_lock_activity);
        overridePendingTransition(0, 0);

        passInputView1 = (TextView) findViewById(R.id.pass_input_1);
        passInputView2 = (TextView) findViewById(R.id.pass_input_2);
        passInputView3 = (TextView) findViewById(R.id.pass_input_3);
        passInputView4 = (TextView) findViewById(R.id.pass_input_4);

        this.enteredDigits = new ArrayList<>();

        // Without extras processType stays null, which isUnlockMode treats as unlock mode.
        if (getIntent().getExtras() != null) {
            this.processType = getIntent().getExtras().getString(
                    "processType");
        }

        messageView = (TextView) findViewById(R.id.pass_code_message);

        if (!isUnlockMode()) {
            messageView.setText(getString(R.string.passcode_input_new));
        }

        // With no process type and no stored hash there is nothing to check against, so the screen
        // closes; setupKeypad still runs below.
        if (CommonUtils.isEmpty(processType) && CommonUtils.isEmpty(PasscodeStore.loadCode())) {
            this.finish();
        }


        setupKeypad();
    }

    private void setupKeypad() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        keyView1 = ((TextView) findViewById(R.id.key_num_1));
        keyView1.setFocusable(false);
        keyView1.getLayoutParams().width = keyWidth(screenWidth);
        // Listener indices are 0-8 for keys 1-9, 9 for cancel, 10 for 0 and 11 for back, and
        // onKeyPressed maps them back to digits.
        keyView1.setOnClickListener(new KeypadClickListener(this, 0));

        keyView2 = ((TextView) findViewById(R.id.key_num_2));
        keyView2.setFocusable(false);
        keyView2.getLayoutParams().width = keyWidth(screenWidth);
        keyView2.setOnClickListener(new KeypadClickListener(this, 1));

        keyView3 = ((TextView) findViewById(R.id.key_num_3));
        keyView3.setFocusable(false);
        keyView3.getLayoutParams().width = keyWidth(screenWidth);
        keyView3.setOnClickListener(new KeypadClickListener(this, 2));

        keyView4 = ((TextView) findViewById(R.id.key_num_4));
        keyView4.setFocusable(false);
        keyView4.getLayoutParams().width = keyWidth(screenWidth);
        keyView4.setOnClickListener(new KeypadClickListener(this, 3));

        keyView5 = ((TextView) findViewById(R.id.key_num_5));
        keyView5.setFocusable(false);
        keyView5.getLayoutParams().width = keyWidth(screenWidth);
        keyView5.setOnClickListener(new KeypadClickListener(this, 4));

        keyView6 = ((TextView) findViewById(R.id.key_num_6));
        keyView6.setFocusable(false);
        keyView6.getLayoutParams().width = keyWidth(screenWidth);
        keyView6.setOnClickListener(new KeypadClickListener(this, 5));

        keyView7 = ((TextView) findViewById(R.id.key_num_7));
        keyView7.setFocusable(false);
        keyView7.getLayoutParams().width = keyWidth(screenWidth);
        keyView7.setOnClickListener(new KeypadClickListener(this, 6));

        keyView8 = ((TextView) findViewById(R.id.key_num_8));
        keyView8.setFocusable(false);
        keyView8.getLayoutParams().width = keyWidth(screenWidth);
        keyView8.setOnClickListener(new KeypadClickListener(this, 7));

        keyView9 = ((TextView) findViewById(R.id.key_num_9));
        keyView9.setFocusable(false);
        keyView9.getLayoutParams().width = keyWidth(screenWidth);
        keyView9.setOnClickListener(new KeypadClickListener(this, 8));

        keyViewCancel = ((TextView) findViewById(R.id.key_num_cancel));
        keyViewCancel.setFocusable(false);
        keyViewCancel.getLayoutParams().width = keyWidth(screenWidth);

        // In unlock mode the cancel key is blanked and gets no listener, so the lock cannot be
        // dismissed from it.
        if (isUnlockMode()) {
            keyViewCancel.setText("");
        } else {
            keyViewCancel.setOnClickListener(new KeypadClickListener(this, 9));
        }

        keyView0 = ((TextView) findViewById(R.id.key_num_0));
        keyView0.setFocusable(false);
        keyView0.getLayoutParams().width = keyWidth(screenWidth);
        keyView0.setOnClickListener(new KeypadClickListener(this, 10));

        keyViewBack = ((TextView) findViewById(R.id.key_num_back));
        keyViewBack.setFocusable(false);
        keyViewBack.getLayoutParams().width = keyWidth(screenWidth);
        keyViewBack.setOnClickListener(new KeypadClickListener(this, 11));

        // calcKeypadSize returns 0 to keep the layout heights or a positive total to split into
        // rows. It returns a negative value on screens shorter than 342 px, and 90 is used in that
        // case.
        int keypadHeight = calcKeypadSize(screenHeight);

        if (keypadHeight != 0) {
            if (keypadHeight < 0) {
                keypadHeight = 90;
            }

            // Four rows of three keys share the total, so 432 gives 108 px per key and the
            // fallback 90 gives 22.
            keyView1.getLayoutParams().height = keypadHeight / 4;
            keyView2.getLayoutParams().height = keypadHeight / 4;
            keyView3.getLayoutParams().height = keypadHeight / 4;
            keyView4.getLayoutParams().height = keypadHeight / 4;
            keyView5.getLayoutParams().height = keypadHeight / 4;
            keyView6.getLayoutParams().height = keypadHeight / 4;
            keyView7.getLayoutParams().height = keypadHeight / 4;
            keyView8.getLayoutParams().height = keypadHeight / 4;
            keyView9.getLayoutParams().height = keypadHeight / 4;
            keyViewCancel.getLayoutParams().height = keypadHeight / 4;
            keyView0.getLayoutParams().height = keypadHeight / 4;
            keyViewBack.getLayoutParams().height = keypadHeight / 4;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so Back never reaches the default handling that would
        // close the activity.
        boolean isIgnoreBack = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only registration can be left with Back; in unlock mode Back is swallowed.
            if (!this.isUnlockMode()) {
                this.finish();
            }
        } else {
            isIgnoreBack = super.onKeyDown(keyCode, event);
        }

        return isIgnoreBack;
    }

    @Override
    public void onBackPressed() {
        // Back key is handled in onKeyDown
    }

    @Override
    protected void onResume() {
        super.onResume();

        PasscodeLockActivity.isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing launchPending once the lock screen is no longer visible lets LockTimerThread
        // and ScreenOffReceiver record again.
        PasscodeLockActivity.launchPending = false;
        PasscodeLockActivity.isForeground = false;
    }

    /**
     * Splits the width into three columns, rounding up so the row fills the screen: 1080 gives 360
     * and 1081 gives 361.
     */
    private int keyWidth(int screenWidth) {

        int width = screenWidth / 3;

        if (screenWidth % 3 > 0) {
            width += 1;
        }

        return width;
    }

    /**
     * Ignored while four digits are already held. Back removes the last digit and blanks its dot,
     * and does nothing at zero digits. Cancel in registration closes the screen, and a digit fills
     * the next dot and appends its value. Reaching four digits resets entryCount and posts
     * verification for 200 ms later.
     */
    final void onKeyPressed(int keyIndex) {
        // Key indices: 0-8 are digits 1-9, 9 is cancel, 10 is digit 0, 11 is back

        if ((this.enteredDigits.size() < 4)) {
            // Indices 9 and 11 are control keys; 10 is the digit 0 and goes to the else branch.
            if ((keyIndex >= 9) && (keyIndex != 10)) {
                if (keyIndex == 11) {
                    // entryCount equals the digit count, so entryCount - 1 is the list index of
                    // the last digit and case N blanks dot N. With zero digits no case matches.
                    switch (entryCount) {
                        case 1:
                            passInputView1.setText("");
                            enteredDigits.remove(entryCount - 1);
                            entryCount -= 1;
                            return;
                        case 2:
                            passInputView2.setText("");
                            enteredDigits.remove(entryCount - 1);
                            entryCount -= 1;
                            return;
                        case 3:
                            passInputView3.setText("");
                            enteredDigits.remove(entryCount - 1);
                            entryCount -= 1;
                            return;
                        case 4:
                            passInputView4.setText("");
                            enteredDigits.remove(entryCount - 1);
                            entryCount -= 1;
                            return;
                    }

                } else if (keyIndex == 9) {
                    if (this.isUnlockMode()) {
                        this.moveTaskToBack(true);
                    } else {
                        this.finish();
                    }
                }
            } else {
                // Digit key pressed
                switch (entryCount) {
                    case 0:
                        passInputView1.setText("●");
                        // Indices 0-8 map to digits 1-9, so index 4 adds "5", while index 10 adds
                        // "0".
                        enteredDigits.add(keyIndex == 10 ? "0" : (keyIndex + 1) + "");
                        entryCount += 1;
                        break;

                    case 1:
                        passInputView2.setText("●");
                        enteredDigits.add(keyIndex == 10 ? "0" : (keyIndex + 1) + "");
                        entryCount += 1;
                        break;

                    case 2:
                        passInputView3.setText("●");
                        enteredDigits.add(keyIndex == 10 ? "0" : (keyIndex + 1) + "");
                        entryCount += 1;
                        break;

                    case 3:
                        passInputView4.setText("●");
                        enteredDigits.add(keyIndex == 10 ? "0" : (keyIndex + 1) + "");
                        entryCount += 1;
                        break;
                }

            }

            // entryCount drops to 0 at once, but enteredDigits keeps its four entries until
            // verifyPasscode runs, so the size check above ignores presses in between.
            if (entryCount == 4) {
                entryCount = 0;
                Runnable task = new VerifyPasscodeTask(this);
                handler.postDelayed(task, 200);
            }
        }
    }

    /**
     * Called by VerifyPasscodeTask. In registration the first four digits move into codeBuffer via
     * clearInput, and the second four are compared with them. On a match codeBuffer is saved,
     * PasscodeStore hashes it with the salt, and the lock prefs are initialised. On a mismatch
     * clearInput empties codeBuffer, so entering 1234 then 1243 restarts both entries from
     * scratch.
     */
    final void verifyPasscode() {

        if (!this.isUnlockMode()) {
            if (CommonUtils.isEmpty(codeBuffer)) {
                // First entry of a new passcode, ask for it again
                clearInput();
                messageView.setText(R.string.passcode_input_again);
            } else if (this.matchesEntered()) {
                PasscodeStore.saveCode(codeBuffer);
                PasscodeLockManager.initIfEnabled();
                this.finish();
            } else {
                clearInput();
                messageView.setText(getString(R.string.passcode_input_again_wrong));
            }
        } else {

            // This is the hash saveCode made from digits plus salt. It is null when no code is
            // stored, which fails the comparison below.
            String codeHash = PasscodeStore.loadCode();

            // Rebuilds the same string that saveCode hashed: digits 1, 2, 3, 4 give "1234"
            // followed by the salt.
            for (String enteredDigit : enteredDigits) {
                codeBuffer += enteredDigit;
            }

            codeBuffer = codeBuffer.concat(PasscodeStore.getSalt());

            if ((codeHash != null) && codeHash.equals(CommonUtils.sha256Hex(codeBuffer))) {
                // Clears the screen-off and background flags so PasscodeLockManager stops asking
                // for the lock.
                PasscodeLockManager.resetFlags();
                finish();
            } else {

                messageView.setText(getString(R.string.passcode_input_wrong));

                // codeBuffer is non-empty here, so clearInput empties it for the next try.
                clearInput();
            }
        }
    }

    /**
     * Blanks the four dots and resets the round. codeBuffer must be filled from enteredDigits
     * before the list is cleared, or the first registration entry would be lost.
     */
    private void clearInput() {
        this.passInputView1.setText("");
        this.passInputView2.setText("");
        this.passInputView3.setText("");
        this.passInputView4.setText("");

        // Keeps the first entry in the buffer, or drops the buffer on a later one
        if (CommonUtils.isEmpty(codeBuffer)) {
            for (String enteredDigit : enteredDigits) {
                codeBuffer += enteredDigit;
            }
        } else {
            codeBuffer = "";
        }

        enteredDigits.clear();
        entryCount = 0;
    }

    /**
     * Joins the current digits and compares them with the first entry held in codeBuffer.
     */
    private boolean matchesEntered() {
        String bufferVal = "";
        for (String s : enteredDigits) {
            bufferVal += s;
        }

        return bufferVal.equals(codeBuffer);
    }

    final boolean isUnlockMode() {
        return !"new".equals(this.processType) && !"update".equals(this.processType);
    }

    /**
     * Suppresses the closing animation, as onCreate does for the opening one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A registration screen is abandoned as soon as the activity pauses, while an unlock
        // screen stays.
        if (!this.isUnlockMode()) {
            this.finish();
        }
    }
    /**
     * Keypad height in px from fixed heights of 342 for the upper view and 216 for digit input.
     * Screens up to 558 px get screenHeight - 342, so 500 gives 158, and the result is negative
     * below 342. Taller screens get the 216/558 share, so 1116 gives 432, but only if four times
     * keyView0's current layout height exceeds that share of the screen (about 38.7%); otherwise
     * the result is 0.
     */
    private int calcKeypadSize(int screenHeight) {
        int result;

        Float loginViewHeight = 342.0F;
        Float digitInputHeight = 216.0F;
        Float keypadHeight = (float) (keyView0.getLayoutParams().height * 4);
        Float smallItemHeightTotal = loginViewHeight + digitInputHeight;

        if (screenHeight <= smallItemHeightTotal) {
            result = Float.valueOf(screenHeight - loginViewHeight).intValue();
        } else {
            Float keypadScreenRatio = keypadHeight / screenHeight;

            Float largeItemHeightRatio = digitInputHeight / smallItemHeightTotal;

            if (keypadScreenRatio > largeItemHeightRatio) {
                result = Float.valueOf(screenHeight * digitInputHeight / smallItemHeightTotal).intValue();
            } else {
                result = 0;
            }
        }

        return result;
    }
}
