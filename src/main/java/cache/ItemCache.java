package cache;

import collection.BoundedCache;

import model.CacheItem;

public class ItemCache {
    private static final ItemCache instance = new ItemCache();
    /**
     * Holds at most 20 entries.
     */
    private final BoundedCache lruCache = new BoundedCache(20);

    ItemCache() {
    }

    public static ItemCache getInstance() {
        return instance;
    }

    /**
     * Null keys are ignored: get returns null and put stores nothing.
     */
    public CacheItem get(String str) {
        if (str == null) return null;
        return (CacheItem) lruCache.get(str);
    }

    public void put(String str, CacheItem bitmapInfo) {
        if (str == null) return;
        lruCache.put(str, bitmapInfo);
    }
}
