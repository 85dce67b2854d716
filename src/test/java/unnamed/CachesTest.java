/*
 * Checks two caches. The first is a generic LRU map whose key order after a read shows that reads
 * count as use. The second is a bitmap cache that weighs each entry by its byte size, refuses null
 * keys and values, and can be trimmed by a fraction.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    @Test
    public void lruCache2DropsEldestBeyondMaxSize() {
        LruCache2<String, Integer> cache = new LruCache2<>(4, 2);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);
        // Reading a makes b the least recently used entry, so b is the one dropped when c pushes
        // the map past two entries.
        assertEquals(Arrays.asList("a", "c"), new ArrayList<>(cache.keySet()));
    }

    @Test
    public void bitmapLruCacheWeighsBytes() {
        Bitmap one = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap two = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap three = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // 100 by 100 pixels at 4 bytes each in ARGB_8888 gives 40000 bytes.
        assertEquals(40000, BitmapLruCache.sizeOf(one));
        assertEquals(0, BitmapLruCache.sizeOf(null));

        ImageCache cache = new BitmapLruCache(100000, 0);
        assertTrue(cache.put("1", one));
        assertTrue(cache.put("2", two));
        assertSame(one, cache.get("1"));
        // Three bitmaps come to 120000 bytes, over the 100000 limit. Since 1 was just read, 2 is
        // the least recently used and is evicted.
        assertTrue(cache.put("3", three));
        assertNull(cache.get("2"));
        assertSame(one, cache.get("1"));
        assertFalse(cache.put(null, one));
        assertFalse(cache.put("4", null));

        // Trimming by half drops 3, which was used less recently than 1, read two lines above.
        cache.trim(0.5);
        assertSame(one, cache.get("1"));
        assertNull(cache.get("3"));
    }
}
