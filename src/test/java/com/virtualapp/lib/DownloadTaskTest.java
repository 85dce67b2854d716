package com.virtualapp.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solrolor.lib.MainApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.AppContext;

/** Downloads to a file from a local server with the listener on the main thread; the install intent; file helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DownloadTaskTest {
    private HttpServer server;
    private String base;
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> events = new ArrayList<>();
    private final Context ctx = AppContext.getInstance().getContext();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, 20000);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(new byte[10000]);
                os.flush();
                if (exchange.getRequestURI().getQuery() != null) { // "?slow": hold the rest back
                    release.await();
                }
                os.write(new byte[10000]);
            } catch (Exception ignored) {
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    private DownloadTask task(String url, File dest) {
        DownloadTask task = new DownloadTask(5, url, dest.getPath(), true);
        task.setListener(new DownloadTask.DownloadListener() {
            public void onStart(int id, long total) { add("start" + id + ":" + total); }
            public void onResume(int id, long done) { add("resume"); }
            public void onProgress(int id, int progress) { if (progress == 100 || !events.contains("%")) add(progress == 100 ? "100%" : "%"); }
            public void onCancel(int id) { add("cancel"); }
            public void onComplete(int id) { add("complete"); }
            public void onError(int id) { add("error"); }
        });
        return task;
    }

    private void add(String event) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void downloadsToFile() throws Exception {
        File dest = new File(ctx.getCacheDir(), "d/arm.tmp");
        task(base + "/file", dest).start(false);
        waitFor("complete");
        assertEquals("[start5:20000, %, 100%, complete]", events.toString());
        assertEquals(20000, dest.length());
    }

    @Test
    public void cancelAndErrorDropThePartialFile() throws Exception {
        File dest = new File(ctx.getCacheDir(), "arm.tmp");
        DownloadTask task = task(base + "/file?slow", dest);
        task.start(false);
        waitFor("%");
        task.cancel();
        release.countDown();
        waitFor("cancel");
        assertFalse(events.contains("complete"));
        assertFalse(dest.exists());
        events.clear();
        task(base + "/none", dest).start(false);
        waitFor("error");
        assertFalse(dest.exists());
    }

    @Test
    public void fileHelpers() throws Exception {
        assertNull(FileUtils.loadAssetDrawable(ctx, "missing.png"));
        File dir = new File(ctx.getFilesDir(), "plugin/1");
        dir.mkdirs();
        Files.write(new File(dir, "base.apk").toPath(), new byte[3]);
        FileUtils.deleteFile(new File(ctx.getFilesDir(), "plugin").getPath());
        assertFalse(new File(ctx.getFilesDir(), "plugin").exists());
        FileUtils.openFile(ctx, "/sdcard/update.apk");
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file:///sdcard/update.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }
}
