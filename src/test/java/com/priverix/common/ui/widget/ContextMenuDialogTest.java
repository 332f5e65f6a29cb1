package com.priverix.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuDialogTest {

    @Test
    public void listsItemsAndReportsTheChosenValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> chosen = new ArrayList<Integer>();
        final boolean[] dismissed = {false};

        ContextMenuDialog menu = new ContextMenuDialog(activity, 1);
        menu.addItem(activity.getResources(), "Block", R.drawable.icon_context_block, 10);
        menu.addItem(activity.getResources(), R.string.cancel, -1, 20);
        menu.setOnIndexSelectedListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                chosen.add(index);
            }
        });
        AlertDialog dialog = menu.create("Taro");
        dialog.show();
        // As the invite screen does, the dismiss listener may come after show().
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed[0] = true;
            }
        });

        ListView list = dialog.getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        TextView first = (TextView) adapter.getView(0, null, list)
                .findViewById(R.id.icon_context_item_text);
        assertEquals("Block", first.getText().toString());
        TextView second = (TextView) adapter.getView(1, null, list)
                .findViewById(R.id.icon_context_item_text);
        assertEquals(activity.getString(R.string.cancel), second.getText().toString());

        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, chosen.size());
        assertEquals(20, (int) chosen.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }
}
