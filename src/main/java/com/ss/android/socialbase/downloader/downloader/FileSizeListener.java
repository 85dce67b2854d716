/*
 * Declares one callback that receives a long size and returns an int.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface FileSizeListener {
    int onFileSize(long size);
}
