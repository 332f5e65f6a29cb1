package com.priverix.feature.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.feature.contact.PaddingHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    private static Intent of(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), InstructionActivity.class)
                .putExtra("instruction_type", type);
    }

    @Test
    public void showsTheNoteNextToTheViewTheTalkScreenRecorded() {
        PaddingHolder arrow = new PaddingHolder();
        arrow.setPaddingTop(100);
        arrow.setPaddingRight(40);
        AppStateHolder.getInstance().getRegistry().put(R.id.icon_member_list_arrow, arrow);

        InstructionActivity a = Robolectric.buildActivity(InstructionActivity.class, of("instruction_multi_talk"))
                .setup().get();
        View members = a.findViewById(R.id.inst_icon_member_list_arrow);
        assertEquals(View.INVISIBLE, members.getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(View.VISIBLE, members.getVisibility());
        // the config button was never recorded, so its note stays hidden
        assertEquals(View.INVISIBLE, a.findViewById(R.id.inst_talk_config_button).getVisibility());
    }

    @Test
    public void anUnknownTypeClosesAtOnce() {
        InstructionActivity a = Robolectric.buildActivity(InstructionActivity.class, of("instruction_none"))
                .setup().get();
        assertTrue(a.isFinishing());
    }
}
