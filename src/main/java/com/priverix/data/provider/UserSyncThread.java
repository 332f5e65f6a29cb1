/*
 * Delays 500 ms so more ids can join the pending set, then asks UserProvider to send them.
 */
package com.priverix.data.provider;

final class UserSyncThread extends Thread {

    UserSyncThread() {
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        }
        catch (InterruptedException e) {
        }
        UserProvider.fetchPendingUsers();
    }
}
