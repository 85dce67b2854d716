/*
 * Keeps bitmaps in an Android LruCache keyed by string, weighing each entry by its byte size so
 * the capacity given as maxSize acts as a byte budget; trim shrinks the cache to a share of that
 * budget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.LruCache;

public class BitmapLruCache implements ImageCache {
    private int maxSize;
    private int reservedSize;
    private int sizeLimit;
    private LruCache<String, Bitmap> lruCache;

    public BitmapLruCache(int maxSize, int sizeLimit){
        this.maxSize = maxSize;
        this.sizeLimit = sizeLimit;
        // Overriding sizeOf makes LruCache evict by total bytes instead of by entry count.
        this.lruCache = new LruCache<String,Bitmap>(maxSize){
            @Override
            protected int sizeOf(String str, Bitmap bitmap) {
                return entrySize(str, bitmap);
            }

            protected int entrySize(String key, Bitmap value) {
                return BitmapLruCache.sizeOf(value);
            }
        };
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // LruCache throws on null keys or values, so these are refused here and reported as false.
        if (key == null || bitmap == null) {
            return false;
        }
        this.lruCache.put(key, bitmap);
        return true;
    }

    @Override
    @Nullable
    public Bitmap get(String key) {
        return this.lruCache.get(key);
    }

    @Override
    public void trim(double share) {
         // trimToSize exists only from API 17. On older levels the whole cache is cleared.
         // Example: maxSize 8,000,000 and share 0.5 trims to 4,000,000 bytes.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
             this.lruCache.trimToSize((int) (this.maxSize * share));
         } else {
             this.lruCache.evictAll();
         }
    }

    /**
     * Uses the most precise count each API level offers: allocation size from KitKat, byte count
     * from Honeycomb MR1, otherwise row bytes times height; a null bitmap weighs 0.
     */
    public static int sizeOf(Bitmap bitmap) {
         if(bitmap == null){
             return 0;
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             return bitmap.getAllocationByteCount();
         } else {
             return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
         }
    }
}
