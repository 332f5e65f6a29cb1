// Stand-in for the push (GCM) client, which can't be had here; the class comment says what it does.
package com.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the GCM client's broadcast receiver (com.google.android.gcm.GCMBroadcastReceiver),
 * which no registry serves. It passes each REGISTRATION or RECEIVE broadcast on to the intent
 * service whose class name a(Context) (getGCMIntentServiceClassName) gives.
 */
public class b_2 extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, a(context));
        context.startService(service);
    }

    /** getGCMIntentServiceClassName */
    public String a(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
