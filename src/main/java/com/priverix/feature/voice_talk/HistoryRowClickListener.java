package com.priverix.feature.voice_talk;

import java.util.Map;
import android.view.View;

import com.priverix.common.util.ActivityLauncher;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.profile.ProfilePopupActivity;

/**
 * In edit mode a row tap flips the check box, which in turn fires HistoryCheckChangeListener.
 * Otherwise the tap opens the profile popup for the row's display user.
 */
class HistoryRowClickListener implements View.OnClickListener {

    final VoiceTalkHistoryAdapter adapter;
    final HistoryItemViewHolder holder;
    final String userId;

    HistoryRowClickListener(VoiceTalkHistoryAdapter adapter, HistoryItemViewHolder holder, String userId) {
        this.adapter = adapter;
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") != 0) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        } else {
            Map contactItem = ContactStore.findUserById(v.getContext(), userId);
            boolean isWithdrawn = CommonUtils.toastIfWithdrawn(contactItem);
            // Stops here when toastIfWithdrawn reports the user as withdrawn, so no profile screen
            // is opened.
            if (isWithdrawn) return;
            ActivityLauncher.startActivity(ProfilePopupActivity.class, new ProfileLaunchExtras(this));
        }
    }
}
