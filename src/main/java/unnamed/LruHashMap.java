package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruHashMap<K, T> extends LinkedHashMap<K, T> {
    private int maxSize;

    public LruHashMap() {
        this(4, 4);
    }

    public LruHashMap(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, true);
    }

    public LruHashMap(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75f, accessOrder);
        setMaxSize(maxSize);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override // java.util.LinkedHashMap
    protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
        return size() > this.maxSize;
    }
}
