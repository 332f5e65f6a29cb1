package com.external.listener;

/**
 * Told once when a load has finished.
 */
public interface CompletionListener {
	void onComplete();
}
