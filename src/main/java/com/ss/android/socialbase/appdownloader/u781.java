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
public class u781 {
    private static final u781 instance = new u781();
    private String configName;
    private ConfigProvider configProvider;
    private ConfigFactory configFactory;
    private Logger2 logger;
    private Monitor monitor;
    private Interceptor interceptor;
    private Settings2 settings;

    public static u781 އ() {
        return instance;
    }

    public void ֏(Context context, String configName, ConfigProvider provider, ConfigFactory factory, Logger2 logger) {
        this.configName = configName;
        this.configProvider = provider;
        this.configFactory = factory;
        this.logger = logger;
    }

    public void ֏(Monitor monitor) {
        this.monitor = monitor;
    }

    public void ֏(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void ֏(Settings2 settings) {
        this.settings = settings;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /** The first task downloading from the url, or null. */
    public DownloadInfo ֏(Context context, String url) {
        List<DownloadInfo> infos = DownloadProxy.getInstance().getDownloadInfosByUrl(url);
        return infos.isEmpty() ? null : infos.get(0);
    }
}
