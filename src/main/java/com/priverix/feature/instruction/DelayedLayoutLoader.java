/*
 * Runnable that InstructionActivity posts with a delay; when it runs, it passes the stored triples
 * to the activity's bindViews.
 */
package com.priverix.feature.instruction;

import com.priverix.feature.contact.IntTripleStore;

class DelayedLayoutLoader implements Runnable {
	final InstructionActivity activity;
	final IntTripleStore layout;

	DelayedLayoutLoader(InstructionActivity activity, IntTripleStore layout) {
		this.activity = activity;
		this.layout = layout;
	}

    @Override
    public void run() {
        activity.bindViews(layout);
    }
}
