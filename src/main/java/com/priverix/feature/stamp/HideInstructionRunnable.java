/*
 * Delayed step of the first entry into edit mode: opens the stamp management instructions, then
 * marks them read so later toggles skip this step.
 */
package com.priverix.feature.stamp;

import com.priverix.data.storage.ReadStateLocator;

class HideInstructionRunnable implements Runnable
{
    final EditToggleListener listener;
    
    HideInstructionRunnable(final EditToggleListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.activity.openInstructions();
        ReadStateLocator.readStateStore.markRead("instruction_stamp_management");
    }
}
