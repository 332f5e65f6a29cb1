/*
 * Process-wide cache from string keys to bitmaps held through soft references, so the garbage
 * collector may reclaim them under memory pressure. A single shared instance wraps an
 * access-ordered LinkedHashMap in a synchronized map. Reads and writes lock on that map. A
 * successful read moves its entry to the most recently used end.
 */
package com.priverix.feature.media;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
    private static BitmapCache instance = new BitmapCache();
    /**
     * With access order set to true, iteration follows last access, not insertion. The initial
     * capacity is 10 and the load factor is 1.5.
     */
    private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5F, true));

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public Bitmap getBitmap(String key) {
        try {
            Map map = cache;
            synchronized (map) {
                SoftReference sr = (SoftReference) cache.get(key);
                if (sr == null)
                    return null;
                // The entry is removed before its referent is checked, so an entry whose bitmap
                // was reclaimed is dropped. Only a live bitmap is put back.
                cache.remove(key);
                Bitmap bmp = (Bitmap) sr.get();
                if (bmp == null)
                    return null;
                cache.put(key, sr);
                return bmp;
            }
        } catch (NullPointerException e) {
            return null;
        }
    }

    public void putBitmap(String key, Bitmap b) {
        try {
            Map map = cache;
            synchronized (map) {
                cache.put(key, new SoftReference(b));
            }
        } catch (Throwable e) {
            // no-op
        }
    }

    public void clear() {
        cache.clear();
    }
}
