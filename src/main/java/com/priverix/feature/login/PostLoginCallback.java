/*
 * On the a(String, Object) callback, posts NotifySuccessTask to the owner's Handler, so
 * notifyFinish runs on that Handler's thread.
 */
package com.priverix.feature.login;

class PostLoginCallback extends CallbackAdapter {
    final SocialLogin owner;

    PostLoginCallback(SocialLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a(String loginResponse, Object userData) {
        this.owner.handler.post(new NotifySuccessTask(this));
    }
}
