/*
 * Applies the outcome of a suspend-time request on the main thread. On "1", it sets the new time
 * and summary on the changed preference; otherwise it only puts back the fallback summary. In both
 * cases it unlocks the preferences so the user can edit them again.
 */
package com.priverix.feature.setting;

import java.util.Map;

class SuspendTimeResultTask implements Runnable {

    final SuspendTimeCallback owner;
    final Map result;

    SuspendTimeResultTask(final SuspendTimeCallback owner, final Map map) {
        this.owner = owner;
        this.result = map;
    }

    @Override
    public void run() {
        // Expects the "result" key that SetBirthdayResultCallback always supplies, with "1"
        // meaning the server accepted the change.
        final String status = (String) result.get("result");
        String localTimeString;
        if (status.equals("1")) {
            owner.startPreference.setTime(owner.startHour, owner.startMinute);
            // The summary follows the preference's own 24-hour setting; for example, 22:30 may
            // appear as "22:30" or in 12-hour form.
            localTimeString = owner.activity.formatTime(owner.startHour, owner.startMinute, owner.startPreference.isTwentyFourHour());
            owner.startPreference.setSummaryText(localTimeString);
        } else {
            // request failed: show the previous time again
            localTimeString = owner.activity.formatTime(owner.endHour, owner.endMinute, owner.startPreference.isTwentyFourHour());
            owner.startPreference.setSummaryText(localTimeString);
        }
        // Unlocking happens after either branch, so a failed request never leaves the preferences
        // stuck in a locked state.
        owner.startPreference.unlock();
        if (owner.endPreference != null) {
            owner.endPreference.unlock();
        }
    }

}
