/*
 * Builds one shared download front end: on first use it sets up the global download context, loads
 * config, and wires a monitor, interceptor, event handler and settings into AppDownloadManager and
 * Downloader. Download, status and flag calls are handed to MainThreadRunner and then forwarded to
 * the Dispatcher, while listeners are added to it directly. It also keeps a cache, a scheduler,
 * lazily built download settings, and a timestamp that callers can refresh.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadLookup;
import com.ss.android.socialbase.downloader.downloader.Downloader;

public class AppDownloader {

	private static volatile AppDownloader instance;
	private final Dispatcher dispatcher;
	private final Cache cache;
	private final Scheduler scheduler;
	private DownloadSettings2 downloadSettings;
	private long lastUpdateTime;

	/**
	 * initialize runs before the scheduler is created, so the download components are wired first;
	 * lastUpdateTime starts at construction time.
	 */
	private AppDownloader(Context context) {
		this.dispatcher = Dispatcher.getInstance();
		this.cache = new LruCacheImpl();
		this.lastUpdateTime = System.currentTimeMillis();
		initialize(context);
		scheduler = SchedulerFactory.create();
	}

	public static AppDownloader getInstance(final Context context) {
		if (instance == null) {
			synchronized (AppDownloader.class) {
				if (instance == null) {
					// The instance is assigned inside this runnable, so getInstance returns a
					// non-null value only once MainThreadRunner has run it; the null checks skip
					// construction once instance is set.
					MainThreadRunner.run(new Runnable() {
						@Override
						public void run() {
							instance = new AppDownloader(context);
						}
					});
				}
			}
		}
		return instance;
	}

	private void initialize(Context context) {
		// DownloadGlobals is initialised first because the calls that follow read its context.
		DownloadGlobals.initIfAbsent(context);
		Downloader.getInstance(DownloadGlobals.getContext());
		ConfigLoader.getInstance().load();
		AppDownloadManager.getInstance().init(DownloadGlobals.getContext(), "misc_config",
				new ConfigProvider(), new ConfigFactory(context), new Logger2());
		// One Monitor object is shared by AppDownloadManager and Downloader, so both report to the
		// same instance.
		Monitor monitor = new Monitor();
		AppDownloadManager.getInstance().setMonitor(monitor);
		Downloader.getInstance(context)
				.addMonitor(monitor);
		AppDownloadManager.getInstance().setInterceptor(new Interceptor());
		DownloadLookup.setEventHandler(new EventHandler());
		AppDownloadManager.getInstance().setSettings(Settings2.getInstance());
	}

	public Cache getCache() {
		return cache;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void updateLastUpdateTime() {
		lastUpdateTime = System.currentTimeMillis();
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Settings are created on the first call and the same object is returned afterwards.
	 */
	public DownloadSettings2 getDownloadSettings() {
		if (downloadSettings == null) {
			downloadSettings = SettingsFactory.create();
		}
		return downloadSettings;
	}

	private Dispatcher getDispatcher() {
		return dispatcher;
	}

	@MainThread
	public void download(final Context context, final int id, final DownloadListener listener, final DownloadTask task) {
		// The call is queued through MainThreadRunner and reaches the dispatcher when that
		// runnable runs, so this method returns without a result.
		MainThreadRunner.run(new Runnable() {
			@Override
			public void run() {
				getDispatcher().download(context, id, listener, task);
			}
		});
	}

	@MainThread
	public void download(final String key, final long adId, final int scene, final DownloadRequest request, final Settings3 settings, final DownloadConfig downloadConfig, final DownloadExtra extra) {
		MainThreadRunner.run(new Runnable() {
			@Override
			public void run() {
				getDispatcher().download(key, adId, scene, request, settings, downloadConfig, extra);
			}
		});
	}

	@MainThread
	public void download(final String key, final long adId, final int scene, final DownloadRequest request, final Settings3 settings) {
		MainThreadRunner.run(new Runnable() {
			@Override
			public void run() {
				getDispatcher().download(key, adId, scene, request, settings);
			}
		});
	}

	@MainThread
	public void setStatus(final String key, final int status) {
		MainThreadRunner.run(new Runnable() {
			@Override
			public void run() {
				getDispatcher().setStatus(key, status);
			}
		});
	}

	@MainThread
	public void setFlag(final String key, final boolean flag) {
		MainThreadRunner.run(new Runnable() {
			@Override
			public void run() {
				getDispatcher().setFlag(key, flag);
			}
		});
	}

	/**
	 * Unlike the download, status and flag calls, listeners are registered on the dispatcher
	 * directly on the caller's thread.
	 */
	public void addListener(Listener listener) {
		getDispatcher().addListener(listener);
	}

	/**
	 * Returns the path of the device's public Downloads directory, not an app-private folder.
	 */
	public String getDownloadDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
	}

	public void flushPendingTasks() {
		TaskExecutor.getInstance().flushPendingTasks();
	}

	/**
	 * A null or empty url returns null without any lookup.
	 */
	public DownloadInfo getDownloadInfo(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		return AppDownloadManager.getInstance().getDownloadInfo(DownloadGlobals.getContext(), url);
	}
}
