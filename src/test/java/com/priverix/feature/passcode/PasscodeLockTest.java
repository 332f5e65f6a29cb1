package com.priverix.feature.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.setting.PreferenceActivityMain;
import com.priverix.feature.setting.PreferenceActivityPrivacy;
import com.priverix.feature.setting.SettingsTestSupport;
import com.priverix.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {

    private static final int[] KEYS = {R.id.key_num_0, R.id.key_num_1, R.id.key_num_2, R.id.key_num_3,
            R.id.key_num_4, R.id.key_num_5, R.id.key_num_6, R.id.key_num_7, R.id.key_num_8, R.id.key_num_9};

    private static void type(PasscodeLockActivity lock, String code) {
        for (char c : code.toCharArray()) {
            lock.findViewById(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private static String message(PasscodeLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.pass_code_message)).getText().toString();
    }

    @Test
    public void aPasscodeIsSetAndLocksTheAppWhenItComesBackToTheFront() {
        HomeTestSupport.signIn(StubServer.start(), "09061230201", "Ishii", "Mao");
        PreferenceActivityMain main = Robolectric.buildActivity(PreferenceActivityMain.class).setup().get();
        SettingsTestSupport.tapRow(main, "setting_privacy");
        ActivityController<PreferenceActivityPrivacy> privacy =
                Robolectric.buildActivity(PreferenceActivityPrivacy.class, shadowOf(main).getNextStartedActivity()).setup();

        // switching the lock on asks for a new code twice
        SettingsTestSupport.flip(privacy.get(), "pass_lock_enabled");
        Intent create = shadowOf(privacy.get()).getNextStartedActivity();
        assertEquals("new", create.getStringExtra("processType"));
        PasscodeLockActivity setup = Robolectric.buildActivity(PasscodeLockActivity.class, create).setup().get();
        type(setup, "2580");
        assertEquals(setup.getString(R.string.passcode_input_again), message(setup));
        type(setup, "2580");
        assertTrue(setup.isFinishing());
        assertNotNull(PasscodeStore.loadCode());

        // the screen goes off while the app is in the back; coming to the front shows the lock
        privacy.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        privacy.restart().start().resume();
        Intent lockIntent = shadowOf(privacy.get()).getNextStartedActivity();
        assertEquals(PasscodeLockActivity.class.getName(), lockIntent.getComponent().getClassName());

        PasscodeLockActivity lock = Robolectric.buildActivity(PasscodeLockActivity.class, lockIntent).setup().get();
        type(lock, "1111");
        assertEquals(lock.getString(R.string.passcode_input_wrong), message(lock));
        assertFalse(lock.isFinishing());
        type(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aSecondEntryThatDiffersStartsTheNewCodeOver() {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), PasscodeLockActivity.class).putExtra("processType", "new");
        PasscodeLockActivity setup = Robolectric.buildActivity(PasscodeLockActivity.class, create).setup().get();
        type(setup, "1234");
        type(setup, "1235");
        assertEquals(setup.getString(R.string.passcode_input_again_wrong), message(setup));
        // the mismatch dropped the first entry: the next one is a new first entry, not a match
        type(setup, "1235");
        assertFalse(setup.isFinishing());
        type(setup, "1235");
        assertTrue(setup.isFinishing());
    }
}
