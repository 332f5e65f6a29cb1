package com.priverix.common.ui.preference;

import java.util.Map;

class SwitchResultTask implements Runnable {
    final SwitchUpdateCallback callback;
    final Map result;

    SwitchResultTask(SwitchUpdateCallback callback, Map result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Progress ends whether the request succeeded or failed.
        callback.preference.endProgress();
        String status = (String) result.get("result");

        // Only "1" counts as success; a missing "result" entry throws NullPointerException.
        if (status.equals("1")) {
            // set the status only if response is successful
            callback.preference.setChecked(callback.checked);
        } else {
            // Revert the toggle to the stored value
            callback.preference.setChecked(callback.preference
                    .toDisplayValue(callback.preference.storedValue));
        }
    }
}
