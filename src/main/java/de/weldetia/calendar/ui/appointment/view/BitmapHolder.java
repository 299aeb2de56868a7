package de.weldetia.calendar.ui.appointment.view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide bitmap cache keyed by item id. Instance and cache are static, and release() resets
 * both.
 */
public class BitmapHolder {
    private static BitmapCache cache;
    private static BitmapHolder instance;
    private BitmapHolder(int maxUsedMemory){
        this(new BitmapCache(maxUsedMemory));
    }

    private BitmapHolder(BitmapCache bitmapCache){
        cache = bitmapCache;
        instance = this;
    }

    public static BitmapHolder getInstance(){
        if (instance == null){
            long maxMemory = Runtime.getRuntime().maxMemory();
            // The capacity is counted in kilobytes, because sizeOf returns KB. For example, a 256
            // MB heap gives 32768 KB, one eighth of the heap.
            final int cacheSize = (int)(maxMemory / 1024 / 8);
            instance = new BitmapHolder(cacheSize);
        }
        return instance;
    }

    public static void release() {
        if (cache != null) {
            cache.evictAll();
            cache = null;
        }
        instance = null;
    }

    public void put(long key, Bitmap value) {
        // An existing entry is never replaced. After release() the cache is null, so get and put
        // throw until getInstance() runs again.
        if (get(key) == null)
            cache.put(key, value);
    }

    public Bitmap get(long key) {
        return cache.get(key);
    }

    public void remove(long key) {
        if (cache != null) {
            cache.remove(key);
        }
    }

    /**
     * LRU cache of bitmaps, sized in kilobytes.
     */

    private static class BitmapCache extends LruCache<Long, Bitmap> {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(Long key, Bitmap value) {
            // Integer division gives any bitmap under 1 KB a size of 0, so it does not count
            // toward the limit.
            return (value.getByteCount()) / 1024; //we provide sizes in KB.
        }
    }
}
