/*
 * Map that keeps at most maxSize entries and evicts the least recently used one, because access
 * order is on by default.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<K, T> extends LinkedHashMap<K, T> {
    private int maxSize;

    public LruCache2() {
        this(4, 4);
    }

    public LruCache2(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, true);
    }

    public LruCache2(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75f, accessOrder);
        setMaxSize(maxSize);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override // java.util.LinkedHashMap
    protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
        // LinkedHashMap calls this after each insertion. With maxSize 4, the fifth put drops the
        // eldest entry, which in access order is the one read or written longest ago. Lowering
        // maxSize takes effect only on the next put.
        return size() > this.maxSize;
    }
}
