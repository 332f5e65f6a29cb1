/*
 * Refreshes the service's notification about once a second; the loop ends once the service's
 * workerThread field no longer points at this thread.
 */
package com.priverix.feature.voice_talk;

class CallStatusPollThread extends Thread {

    final VoiceTalkService service;

    CallStatusPollThread(VoiceTalkService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (this.service.workerThread == this) {
            service.updateNotification();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }
}
