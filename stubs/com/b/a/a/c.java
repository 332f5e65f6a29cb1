// Stand-in for the push (GCM) client, which can't be had here; the class comment says what it does.
package com.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * STAND-IN for the GCM client's registrar (com.google.android.gcm.GCMRegistrar), which is not
 * served by any registry. There is no Google service here: register() makes a registration id on
 * the device and answers, on the main thread, with the REGISTRATION intent that the GCM service
 * would broadcast, handed to the app's receivers for that action (as the GCM service holds the
 * SEND permission that the app's receiver asks for), so the receiver and GCMIntentService run as
 * they would. Messages arrive the same way, as a "com.google.android.c2dm.intent.RECEIVE" intent
 * given to the app's receiver.
 */
public final class c {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String PREFS = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";
    private static final String KEY_ON_SERVER_EXPIRATION = "onServerExpirationTime";
    private static final String KEY_ON_SERVER_LIFESPAN = "onServerLifeSpan";
    private static final long DEFAULT_ON_SERVER_LIFESPAN_MS = 1000L * 3600 * 24 * 7;

    private c() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** setRegisterOnServerLifespan */
    public static void a(Context context, long lifespan) {
        prefs(context).edit().putLong(KEY_ON_SERVER_LIFESPAN, lifespan).commit();
    }

    /** checkDevice: this device always counts as supporting the push client. */
    public static void a(Context context) {
    }

    /** checkManifest: the manifest entries are not inspected here. */
    public static void b(Context context) {
    }

    /** register: answers with a REGISTRATION intent carrying a new registration id. */
    public static void a(Context context, String... senderIds) {
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("registration_id", "stub-" + UUID.randomUUID());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                deliver(app, intent);
            }
        });
    }

    private static void deliver(Context context, Intent intent) {
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name)
                        .getDeclaredConstructor().newInstance();
                receiver.onReceive(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** setRegisteredOnServer */
    public static void a(Context context, boolean flag) {
        long lifespan = prefs(context).getLong(KEY_ON_SERVER_LIFESPAN, DEFAULT_ON_SERVER_LIFESPAN_MS);
        prefs(context).edit()
                .putBoolean(KEY_ON_SERVER, flag)
                .putLong(KEY_ON_SERVER_EXPIRATION, System.currentTimeMillis() + lifespan)
                .commit();
    }

    /** getRegistrationId: "" when not registered. */
    public static String e(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    /** isRegistered */
    public static boolean f(Context context) {
        return e(context).length() > 0;
    }

    /** isRegisteredOnServer: the flag counts until its lifespan has passed. */
    public static boolean h(Context context) {
        boolean onServer = prefs(context).getBoolean(KEY_ON_SERVER, false);
        long expiration = prefs(context).getLong(KEY_ON_SERVER_EXPIRATION, -1);
        return onServer && (expiration < 0 || System.currentTimeMillis() < expiration);
    }

    /** setRegistrationId, called by the intent service when a registration answer arrives. */
    static void storeRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).putBoolean(KEY_ON_SERVER, false).commit();
    }
}
