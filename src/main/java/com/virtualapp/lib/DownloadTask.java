/*
 * Each start spawns a fresh thread, which fetches the url with one GET and overwrites savePath;
 * cancel sets a flag that the read loop checks. Every event is wrapped in a Call and posted
 * through mainHandler. There it goes to whichever listener is set when it runs, and it is dropped
 * if none is.
 */
package com.virtualapp.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GET of a url into a file on a worker thread; the listener is called on the main thread. */
public class DownloadTask {

    public abstract static class DownloadListener {
        public abstract void onStart(int id, long totalLength);

        public abstract void onResume(int id, long downloaded);

        public abstract void onProgress(int id, int progress);

        public void onPause(int id) {
        }

        public void onPaused(int id) {
        }

        public abstract void onCancel(int id);

        public abstract void onComplete(int id);

        public abstract void onError(int id);
    }

    private final int id;
    private final String url;
    private final String savePath;
    private final boolean deleteOnFail;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    /**
     * volatile, so the worker thread sees a cancel made on another thread.
     */
    private volatile boolean cancelled;

    public DownloadTask(int id, String url, String savePath) {
        this(id, url, savePath, false);
    }

    /** deleteOnFail: drop the partial file when the download fails or is cancelled. */
    public DownloadTask(int id, String url, String savePath, boolean deleteOnFail) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.deleteOnFail = deleteOnFail;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the download over (no caller resumes a partial file). */
    public void start(boolean resume) {
        // Clearing the flag lets a cancelled task be started again; each call spawns a new thread.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() {
        File file = new File(savePath);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s between reads before the request fails.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status but 200 goes to the error path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length, and onStart receives that -1.
            final long total = conn.getContentLength();
            post(new Call() { void on(DownloadListener l) { l.onStart(id, total); } });
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long done = 0;
            int lastPercent = -1;
            // The file is opened without append, so an existing file is overwritten.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // A cancel takes effect once the current read returns.
                while (!cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // 4096 of 16384 bytes gives 25; with an unknown total the percent stays 0.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changes are posted, so a known total yields at most 101 progress calls.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Call() { void on(DownloadListener l) { l.onProgress(id, percent); } });
                    }
                }
            }
            // A cancel drops the partial file when deleteOnFail is set and reports onCancel, not
            // onComplete.
            if (cancelled) {
                fail(file);
                post(new Call() { void on(DownloadListener l) { l.onCancel(id); } });
            } else {
                post(new Call() { void on(DownloadListener l) { l.onComplete(id); } });
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail(file);
            post(new Call() { void on(DownloadListener l) { l.onError(id); } });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(File file) {
        if (deleteOnFail) {
            file.delete();
        }
    }

    private abstract static class Call {
        abstract void on(DownloadListener l);
    }

    /**
     * The listener is read on the main thread when the call runs, so replacing or clearing it
     * after posting decides who gets the event.
     */
    private void post(final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.on(listener);
                }
            }
        });
    }
}
