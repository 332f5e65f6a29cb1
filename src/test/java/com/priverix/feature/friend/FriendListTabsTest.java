package com.priverix.feature.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priverix.R;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendListTabsTest {

    private static void friend(Context context, String userId, String name, String userSt, String emails) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", userId);
        row.put("family_name", name);
        row.put("friend_type", "2");
        row.put("user_st", userSt);
        row.put("emails", emails);
        ContactStore.insertUser(context, row);
    }

    @Test
    public void theCommonTabAndTheSearchKeepOnlyTheRowsTheyMatch() {
        Context context = RuntimeEnvironment.getApplication();
        HomeTestSupport.signIn(StubServer.start(), "09050000001", "Tabs", "Owner");
        friend(context, "90001", "Aoki", "2", "");
        friend(context, "90002", "Baba", "1", "baba@example.com");
        friend(context, "90003", "Aida", "2", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.friend_list);
        HomeTestSupport.until("all three friends", () -> list.getAdapter().getCount() == 3);

        // the common tab lists only user_st 2; its button is then disabled
        home.findViewById(R.id.friend_list_tab_comm).performClick();
        HomeTestSupport.until("the two app users", () -> list.getAdapter().getCount() == 2);
        assertFalse(home.findViewById(R.id.friend_list_tab_comm).isEnabled());
        assertTrue(home.findViewById(R.id.friend_list_tab_all).isEnabled());

        // a search within the common tab keeps its filter; clearing it restores the tab's list
        ((EditText) home.findViewById(R.id.friend_list_find_friend_edit_text)).setText("Ai");
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) home.findViewById(R.id.friend_list_find_friend_edit_text)).setText("");
        HomeTestSupport.until("the tab's list again", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.friend_list_normal).getVisibility());
    }
}
