/*
 * Scans incoming SMS PDUs for a registration code. A match is rebroadcast as pin_code in a
 * package-limited "COMM_SMS_RECEIVED" intent, which PinCodeSmsReceiver picks up.
 */
package com.priverix.feature.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

public class RegPhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Object[] pdusObj = (Object[])intent.getExtras().get("pdus");
        for (final Object aPdusObj : pdusObj) {
            SmsMessage currentMessage = SmsMessage.createFromPdu((byte[])aPdusObj);
            String message = currentMessage.getMessageBody();

            // (?s:...) lets . match newlines. The whole body must start with four digits and a
            // space and contain "comm", so splitting at the first space yields exactly those four
            // digits.
            if (message != null && message.matches("(?s:\\d{4} .*comm.*)")) {
                Intent sendIntent = new Intent("COMM_SMS_RECEIVED");
                sendIntent.setPackage(context.getPackageName());
                sendIntent.putExtra("pin_code", message.split(" ", 2)[0]);
                context.sendBroadcast(sendIntent);
            }
        }
    }
}
