package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.DownloadProxy;

import java.util.List;

import unnamed.ConfigFactory;
import unnamed.ConfigProvider;
import unnamed.DownloadInfo;
import unnamed.Interceptor;
import unnamed.Logger2;
import unnamed.Monitor;
import unnamed.Settings2;

/**
 * Holds what AppDownloader sets up and finds app downloads by url.
 */
public class AppDownloadManager {
    private static final AppDownloadManager instance = new AppDownloadManager();
    private Interceptor interceptor;

    public static AppDownloadManager getInstance() {
        return instance;
    }

    /** Nothing here reads the config, the monitor or the settings AppDownloader hands over. */
    public void init(Context context, String configName, ConfigProvider provider, ConfigFactory factory, Logger2 logger) {
    }

    public void setMonitor(Monitor monitor) {
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setSettings(Settings2 settings) {
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /** The first task downloading from the url, or null. */
    public DownloadInfo getDownloadInfo(Context context, String url) {
        List<DownloadInfo> infos = DownloadProxy.getInstance().getDownloadInfosByUrl(url);
        return infos.isEmpty() ? null : infos.get(0);
    }
}
