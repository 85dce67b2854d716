package com.ss.android.socialbase.downloader.downloader;

public interface u78f {
    void ֏(int id);
}
