// Stand-in for the push (GCM) client, which can't be had here; the class comment says what it does.
package com.b.a.a;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the GCM client's base intent service (com.google.android.gcm.GCMBaseIntentService),
 * which no registry serves. It hands the intents that the receiver passes on to the app's
 * callbacks: a(Context, String) = onRegistered, b(Context, String) = onUnregistered,
 * c(Context, String) = onError, a(Context, Intent) = onMessage.
 */
public abstract class a_2 extends IntentService {

    protected a_2(String... senderIds) {
        super("GCMIntentService");
    }

    public abstract void a(Context context, String registrationId);

    public abstract void b(Context context, String registrationId);

    public abstract void c(Context context, String errorId);

    public abstract void a(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        if (c.ACTION_REGISTRATION.equals(intent.getAction())) {
            String regId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (regId != null) {
                c.storeRegistrationId(context, regId);
                a(context, regId);
            } else if (unregistered != null) {
                String old = c.e(context);
                c.storeRegistrationId(context, "");
                b(context, old);
            } else if (error != null) {
                c(context, error);
            }
        } else if (c.ACTION_RECEIVE.equals(intent.getAction())) {
            a(context, intent);
        }
    }
}
