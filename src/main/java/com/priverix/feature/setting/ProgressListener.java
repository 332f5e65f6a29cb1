/*
 * Callback for batch-insert progress; it receives the rows inserted so far and the total
 * requested.
 */
package com.priverix.feature.setting;

public interface ProgressListener
{
    public void onProgress(int inserted, int total);
}
