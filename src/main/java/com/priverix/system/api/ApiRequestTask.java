/*
 * Worker-thread half of an API request: it shows the server message as a toast unless filtered,
 * and reacts to a few response codes. It then posts the data to the main thread inside an
 * exclusive database section.
 */
package com.priverix.system.api;

import android.content.Intent;

import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.Database;
import com.priverix.feature.retelauth.ReTelAuthActivity;

import java.util.Map;

class ApiRequestTask implements Runnable {
    final Map data;
    final ApiRequest owner;

    ApiRequestTask(ApiRequest owner, Map data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        try {
            if (this.data != null) {
                String msg = (String) this.data.get("response_message");
                String code = (String) this.data.get("response_code");
                // A toast needs a message, a code outside ignoredCodes, non-null extras and a type
                // outside silentTypes. All three codes handled below are in ignoredCodes, so they
                // never toast.
                if (msg != null && !this.owner.ignoredCodes.contains(code) && this.owner.extras != null && !this.owner.silentTypes.contains(this.owner.extras.get("type"))) {
                    UiHelper.showToast(msg);
                }
                // 9019 throws before posting and 1005 returns without posting. 1007 opens
                // re-authentication and still posts. A null data map skips all checks and is
                // posted as is.
                if ("9019".equals(code)) {
                    throw new RuntimeException("ACCESS_DENIED");
                } else if ("1005".equals(code)) {
                    OnlineManager.scheduleRefreshConnectKey();
                    return;
                } else if ("1007".equals(code)) {
                    Intent intent = new Intent(this.owner.context, ReTelAuthActivity.class);
                    // Required when starting an activity from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.owner.context.startActivity(intent);
                }
            }
            try {
                // The finally commits even if posting throws. The post only queues the task, so
                // process runs later, outside this section.
                Database.beginExclusive(this.owner.context);
                this.owner.postOnMain(this.data);
            } finally {
                Database.commitExclusive(this.owner.context);
            }
        } catch (RuntimeException e) {
            throw this.owner.wrapException(e);
        }
    }
}
