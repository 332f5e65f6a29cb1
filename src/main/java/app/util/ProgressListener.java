/*
 * Abstract integer progress callback carrying a public lastTime field, initially zero.
 */
package app.util;

public abstract class ProgressListener {
	public long lastTime = 0L;
	public abstract void onProgress(int progress);
}
