package com.ss.android.socialbase.downloader.downloader;

/**
 * The downloader's globals live in unnamed.DownloadGlobals; its static members are reached through this name too.
 */
public class DownloadGlobals extends unnamed.DownloadGlobals {
}
