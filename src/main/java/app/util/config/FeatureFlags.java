package app.util.config;

/**
 * Switches for the memory-saving paths (RGB_565 decoding, smaller images, early bitmap eviction).
 */
public class FeatureFlags {

	/**
	 * True on a device whose VM heap limit is at most heapLimitMb megabytes.
	 */
	public static boolean isEnabled(int heapLimitMb) {
		return Runtime.getRuntime().maxMemory() <= heapLimitMb * 1024L * 1024L;
	}
}
