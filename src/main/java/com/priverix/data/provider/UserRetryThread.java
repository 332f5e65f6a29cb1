/*
 * Waits one second, then rechecks a UserInfoCache id list. The callback runs on this thread once
 * no id is expired; otherwise fetchUsers starts another such thread for the ids still expired.
 */
package com.priverix.data.provider;

class UserRetryThread extends Thread {
    final UserInfoCache owner;

    final String userIds;

    final Runnable callback;

    UserRetryThread(UserInfoCache owner, String userIds, Runnable callback) {
        this.owner = owner;
        this.userIds = userIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // An interrupt ends the wait early and the recheck runs at once.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        /*
         * 再検索 IDが混ざった場合、一度検索してから再検索に回す
         */
        String retryUserIds = owner.filterExpired(userIds);
        if (retryUserIds.length() == 0) {
            callback.run();
        } else {
            // retry
            owner.fetchUsers(retryUserIds, callback);
        }
    }
}
