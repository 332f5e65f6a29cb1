package com.priverix.feature.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Facebook session's token and expiry across launches. trackLogin stores them after a
 * login, trackFinish drops them after a logout, and init puts the stored ones back into a new
 * session.
 */
public class AnalyticsTracker {

    private static final String PREFS = "facebook-session";

    public static boolean trackLogin(com.a.a.e session, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("access_token", session.b());
        editor.putLong("expires_in", session.c());
        return editor.commit();
    }

    public static boolean init(com.a.a.e session, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        session.a(prefs.getString("access_token", null));
        session.a(prefs.getLong("expires_in", 0));
        return session.a();
    }

    public static void trackFinish(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
