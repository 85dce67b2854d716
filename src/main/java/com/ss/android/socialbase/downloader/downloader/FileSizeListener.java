package com.ss.android.socialbase.downloader.downloader;

public interface u787 {
    int ֏(long size);
}
