// Stand-in for the support library's memory cache (LruCache) that this app's copy names
// android.support.v4.c.c: it hands on to the platform's android.util.LruCache.
package android.support.v4.c;

import android.util.LruCache;

public class c {
	private final LruCache<Object, Object> cache;

	public c(int maxSize) {
		cache = new LruCache<Object, Object>(maxSize) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return c.this.sizeOf(key, value);
			}
		};
	}

	/** The cached value for the key, or null. */
	public final Object a(Object key) {
		return cache.get(key);
	}

	/** Caches the value under the key and returns the value it replaced. */
	public final Object a(Object key, Object value) {
		return cache.put(key, value);
	}

	/** Size of an entry in the units of maxSize; one per entry unless a subclass measures it. */
	protected int sizeOf(Object key, Object value) {
		return 1;
	}
}
