package com.priverix.system;

import android.app.Application;
import android.os.Looper;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.stubserver.StubServer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Signs the app in as a stub-server user and runs the main looper while answers come in. */
public final class SystemTestSupport {
    private SystemTestSupport() {
    }

    /** Stores a server user as the app's registration does (prefs and the current-user row). */
    public static Map<String, String> signIn(StubServer server, String tel, String family, String first) {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> me = server.registerUser(tel, family, first);
        UserPrefs.saveUserInfo(app, new Hashtable<String, String>(me));
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", me.get("user_id"));
        row.put("family_name", family);
        ContactStore.insertUser(app, row);
        return me;
    }

    /** The last request of this type that the server got from this user. */
    public static Map<String, Object> sent(StubServer server, String type, Map<String, String> user) {
        Map<String, Object> last = null;
        for (Map<String, Object> r : server.received(type)) {
            if (user.get("user_id").equals(r.get("_user_id")) || user.get("user_id").equals(r.get("user_id"))) {
                last = r;
            }
        }
        return last;
    }

    /** Runs the main looper until the condition gives a value other than null or false. */
    public static <T> T until(String what, Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
