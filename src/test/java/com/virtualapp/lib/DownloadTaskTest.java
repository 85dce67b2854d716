/*
 * Checks that DownloadTask removes its destination file when a download is cancelled or fails. A
 * local server promises 20000 bytes, sends 10000, then waits on a latch, so the test can cancel
 * while the task is mid-body. The listener appends event names to a list, and waitFor polls that
 * list while running the main looper.
 */
package com.virtualapp.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A cancelled or failed download leaves no partial file (the download itself: ArmDownloaderTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * Keeps the server handler blocked after the first half until the test releases it. stopServer
     * counts it down again so a handler still waiting cannot hang shutdown.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> events = new ArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    private DownloadTask task(String url, File dest) {
        DownloadTask task = new DownloadTask(5, url, dest.getPath(), true);
        // Records progress as % plus the cancel, complete and error events; start and resume are
        // ignored.
        task.setListener(new DownloadTask.DownloadListener() {
            public void onStart(int id, long total) { }
            public void onResume(int id, long done) { }
            public void onProgress(int id, int progress) { events.add("%"); }
            public void onCancel(int id) { events.add("cancel"); }
            public void onComplete(int id) { events.add("complete"); }
            public void onError(int id) { events.add("error"); }
        });
        return task;
    }

    private void waitFor(String event) throws InterruptedException {
        // Up to 500 polls of 10 ms each. Idling the main looper runs any callbacks posted to the
        // main thread.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void cancelAndErrorDropThePartialFile() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> { // half the file, the rest after release
            exchange.sendResponseHeaders(200, 20000);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(new byte[10000]);
                os.flush();
                release.await();
                os.write(new byte[10000]);
            } catch (Exception ignored) {
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "arm.tmp");
        DownloadTask task = task(base + "/file", dest);
        task.start(false);
        waitFor("%");
        // Cancel after the first progress, then release the rest so the handler can finish;
        // complete must still not be reported.
        task.cancel();
        release.countDown();
        waitFor("cancel");
        assertFalse(events.contains("complete"));
        assertFalse(dest.exists());
        events.clear();
        // /none has no context, so the server answers 404 and the task reports an error; the same
        // destination must still not exist afterwards.
        task(base + "/none", dest).start(false);
        waitFor("error");
        assertFalse(dest.exists());
    }
}
