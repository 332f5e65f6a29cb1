/*
 * Calls onComplete with one result on each listener the manager holds, in registration order,
 * reading the list size once before the loop.
 */
package com.priverix.system.service;

class SyncNotifier implements Runnable {

    final SyncManager manager;
    final boolean result;

    SyncNotifier(SyncManager manager, boolean result){
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        for(int i=0,j=this.manager.listeners.size();i<j;i++) {
            SyncListener listener = (SyncListener)this.manager.listeners.get(i);
            listener.onComplete(this.result);
        }
    }
}
