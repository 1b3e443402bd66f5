/*
 * Process-wide singleton holding up to 20 Lottie compositions in an LRU cache keyed by string.
 */
package cache;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class ItemCache {
    private static final ItemCache instance = new ItemCache();
    private final LruCache lruCache = new LruCache(20);

    ItemCache() {
    }

    public static ItemCache getInstance() {
        return instance;
    }

    public LottieComposition get(String cacheKey) {
        // A null key is answered with null here and never reaches LruCache, which rejects null
        // keys.
        if (cacheKey == null) return null;
        return (LottieComposition) lruCache.get(cacheKey);
    }

    public void put(String cacheKey, LottieComposition composition) {
        if (cacheKey == null) return;
        lruCache.put(cacheKey, composition);
    }
}
