/*
 * Contact sync page of the registration flipper. The confirm button and the skip text both send
 * the sync choice to the server and move on. The local tutorial flag starts false on construction,
 * and only the confirm path sets it true. Selecting this page saves step 3, so a restarted
 * activity resumes here.
 */
package com.priverix.feature.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

public class SyncContactsView extends FlipperPageLayout {

    public SyncContactsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The flag is reset on every construction, so a choice from an earlier run does not carry
        // over.
        AppConfigPrefs.setTutorialSyncContacts(getContext(), false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;

        final TextView skipText = (TextView) findViewById(R.id.reg_upload_contacts_skip);
        skipText.setOnClickListener(new SyncContactsSkipListener(this));

        final Button confirmButton = (Button) findViewById(R.id.reg_upload_contacts);
        confirmButton.setOnClickListener(new SyncContactsConfirmListener(this));
    }

    void submitSyncSetting(final String flag) {
        final Hashtable<String, String> requestMap = new Hashtable<String, String>();
        requestMap.put("type", "reg_sync_contact");
        // request_id is taken from CommonUtils.generateDeviceId, and the reply is not matched
        // against it.
        requestMap.put("request_id", CommonUtils.generateDeviceId(appContext));
        requestMap.put("enabled", flag);

        ApiClient.getInstance(appContext).sendWithCredentials(requestMap, new SyncContactsCallback(this));
    }

    @Override
    public void onPageSelected(int index) {
        // Listeners hear every page change, so the index is compared with this page's own flipper
        // id.
        if (viewFlipperId == index) {
            AppConfigPrefs.setTutorialNewregStep(appContext, 3);
        }
    }
}
