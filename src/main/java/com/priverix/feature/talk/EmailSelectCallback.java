/*
 * Runs after an email lookup has been handled: re-enables clicks on the email list and closes that
 * screen.
 */
package com.priverix.feature.talk;

class EmailSelectCallback implements Runnable{
    final EmailItemClickListener parent;

    EmailSelectCallback(EmailItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.clickEnabled = true;
        parent.activity.finish();
    }
}
