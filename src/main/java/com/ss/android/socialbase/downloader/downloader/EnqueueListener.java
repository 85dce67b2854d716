/*
 * Declares a single callback, onEnqueued, which receives an int id.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface EnqueueListener {
    void onEnqueued(int id);
}
