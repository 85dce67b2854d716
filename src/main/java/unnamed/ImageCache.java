package unnamed;

import android.graphics.Bitmap;

/** A bitmap cache by key; trim keeps the given share of its size. */
public interface ImageCache {

    boolean put(String key, Bitmap bitmap);

    Bitmap get(String key);

    void trim(double share);
}
