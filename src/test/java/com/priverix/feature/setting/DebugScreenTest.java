package com.priverix.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.prefs.VoiceTalkPrefs;
import com.priverix.debug.DebugActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.stubserver.StubServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @Test
    public void theDebugEntriesOfTheSettingMenuOpenTheDebugScreens() {
        Map<String, String> me = HomeTestSupport.signIn(StubServer.start(), "09061230301", "Noda", "Eri");
        // the voice parameters a call stores (VoiceTalkActivity) are what the voice debug page edits
        VoiceTalkPrefs.setBitrate(RuntimeEnvironment.getApplication(), 6);
        VoiceTalkPrefs.setVbr(RuntimeEnvironment.getApplication(), 1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.setting_debug).performClick();
        TextView mode = (TextView) setting.findViewById(R.id.setting_debug_encoding_mode_text_view);
        assertEquals("(5)16.8 kbit/s", mode.getText().toString());
        ((SeekBar) setting.findViewById(R.id.setting_debug_encoding_mode_seekbar)).setProgress(4);
        assertEquals("(4)12.8 kbit/s", mode.getText().toString());
        assertEquals(5, VoiceTalkPrefs.getBitrate(setting));

        setting.onBackPressed();
        setting.findViewById(R.id.setting_debug2).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        String shown = ((TextView) debug.findViewById(R.id.display_metrics)).getText().toString();
        assertTrue(shown, shown.startsWith("user_id:" + me.get("user_id")));
    }
}
