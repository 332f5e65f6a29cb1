/*
 * Runnable that hides one message by marking its id false in the adapter's visibilityByMsgId map
 * and then redrawing the list.
 */
package com.priverix.feature.talk;

class ReadStateUpdater implements Runnable {
        final TalkMessageAdapter talkFragment;
        final String talkId;

        ReadStateUpdater(TalkMessageAdapter talkFragment, String talkId) {
            this.talkFragment = talkFragment;
            this.talkId = talkId;
        }

        @Override
        public void run() {
            talkFragment.visibilityByMsgId.put(talkId, false);
            talkFragment.notifyDataSetChanged();
        }
    }
