/*
 * Runs DownloadProxy against a local HTTP server and records the statuses its listeners report.
 * The server, started before each test, serves one of two random 48 KB bodies from the requested
 * Range offset, slowly enough for a test to act mid-download, and answers 404 for paths containing
 * missing. Tests start tasks through DownloadTaskBuilder into a temporary folder and wait on a
 * Recorder for a status, then check the file bytes and the proxy's queries. A Recorder can run one
 * action on the first running status; the tests use this to pause, cancel or start a second task
 * while bytes are still flowing.
 */
package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrolor.lib.MainApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.DownloadException;
import unnamed.DownloadInfo;
import unnamed.DownloadTaskBuilder;
import unnamed.GlobalDownloadListener;
import unnamed.ListenerCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DownloadProxyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both bodies have the same size, so the handler uses content.length for either. With 2 KB
     * pieces and 10 ms sleeps, a whole body takes about 24 × 10 = 240 ms.
     */
    private final byte[] content = new byte[48 * 1024];
    private final byte[] other = new byte[48 * 1024];
    private HttpServer server;
    private String base;
    /**
     * The single shared instance that every query and control call below goes through.
     */
    private final DownloadProxy proxy = DownloadProxy.getInstance();

    /**
     * Serves content (other under v2/) from the requested offset (Range: bytes=N-) in 2 KB pieces,
     * 10 ms apart.
     */
    @Before
    public void startServer() throws Exception {
        // Fixed seeds give the same bytes on every run, and the different seeds keep the v2 body
        // distinct from the first one.
        new Random(7).nextBytes(content);
        new Random(8).nextBytes(other);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit from the header, so "bytes=2048-" becomes offset 2048.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().add("Content-Type", "application/x-test");
            // Partial requests get 206 and the remaining length as their size, for example 49152 -
            // 2048 = 47104 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            byte[] body = exchange.getRequestURI().getPath().contains("v2") ? other : content;
            try (OutputStream out = exchange.getResponseBody()) {
                // The bounds use content.length because both bodies share that size. Math.min
                // shortens the last piece when the offset is not a multiple of 2048.
                for (int i = from; i < content.length; i += 2048) {
                    out.write(body, i, Math.min(2048, content.length - i));
                    out.flush();
                    // The pause between pieces gives listeners time to pause or cancel before the
                    // body ends. A client that hangs up makes write throw, and the empty catch
                    // swallows it.
                    Thread.sleep(10);
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records the statuses a listener is told of. */
    static class Recorder implements GlobalDownloadListener {
        /**
         * A copy-on-write list, because statuses arrive on download threads while the test thread
         * reads them.
         */
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        Runnable onFirstProgress;

        @Override
        public void onStatusChanged(int status, DownloadInfo info, DownloadException e) {
            statuses.add(status);
            // The action is cleared before it runs, so it fires only once even if it causes more
            // running statuses on the same thread.
            if (status == DownloadInfo.STATUS_RUNNING && onFirstProgress != null) {
                Runnable r = onFirstProgress;
                onFirstProgress = null;
                r.run();
            }
        }

        void await(int status) throws InterruptedException {
            // Polls at most 1000 times at 10 ms, about 10 s, then fails with the statuses that
            // were seen.
            for (int i = 0; i < 1000 && !statuses.contains(status); i++) {
                Thread.sleep(10);
            }
            assertTrue("status " + status + " in " + statuses, statuses.contains(status));
        }
    }

    /**
     * Starts a task for base + name, saved under the temp folder as name, and returns the id from
     * executeDownload.
     */
    private int start(String name, ListenerCallback main, ListenerCallback sub) {
        return new DownloadTaskBuilder().setUrl(base + name).setSavePath(tmp.getRoot().getPath())
                .setFileName(name).addMainListener(main).addSubListener(sub).executeDownload();
    }

    @Test
    public void downloadsFileAndAnswersQueries() throws Exception {
        Recorder main = new Recorder();
        Recorder sub = new Recorder();
        Recorder global = new Recorder();
        // Added before the start so it sees the whole run, and removed afterwards so later
        // downloads do not feed it.
        proxy.addGlobalListener(global);
        int id = start("a.bin", main, sub);
        main.await(DownloadInfo.STATUS_SUCCESS);
        proxy.removeGlobalListener(global);

        File file = new File(tmp.getRoot(), "a.bin");
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(id, proxy.getDownloadIdByName(tmp.getRoot().getPath(), "a.bin"));
        assertTrue(proxy.isDownloadCompleted(id));
        assertEquals(content.length, proxy.getDownloadedBytes(id));
        assertEquals(DownloadInfo.STATUS_SUCCESS, proxy.getStatusCode(id));
        // A main listener is told PREPARE first, and the sub listener must receive the same
        // sequence.
        assertEquals(DownloadInfo.STATUS_PREPARE, (int) main.statuses.get(0));
        assertEquals(main.statuses, sub.statuses);
        assertTrue(global.statuses.contains(DownloadInfo.STATUS_SUCCESS));

        assertEquals(id, proxy.getDownloadInfosByUrl(base + "a.bin").get(0).getId());
        assertEquals(id, proxy.getDownloadInfosByName("a.bin").get(0).getId());
        // Matched with anyMatch because other records in the shared proxy may carry the same mime
        // type from the server header.
        assertTrue(proxy.getDownloadInfosByMimeType("application/x-test").stream().anyMatch(info -> info.getId() == id));
        assertEquals(id, proxy.getDownloadInfosByDir(tmp.getRoot().getPath()).get(0).getId());
        assertEquals(id, proxy.getDownloadInfosByPath(file.getPath()).get(0).getId());
        assertTrue(proxy.isDownloadInfoValid(proxy.getDownloadInfo(id)));
    }

    @Test
    public void pauseResumeCancelRestartDelete() throws Exception {
        Recorder rec = new Recorder();
        // Pauses by url as soon as the first running status arrives, so only part of the body is
        // on disk.
        rec.onFirstProgress = () -> proxy.pauseDownloads(Collections.singletonList(base + "b.bin"));
        int id = start("b.bin", rec, null);
        rec.await(DownloadInfo.STATUS_PAUSED);
        long paused = proxy.getDownloadedBytes(id);
        // The slow server makes the pause land strictly between zero and the full 49152 bytes.
        assertTrue(paused > 0 && paused < content.length);
        assertFalse(proxy.isDownloadRunning(id));
        // A second paused task, so the test can show that resuming one task leaves the other
        // paused.
        Recorder other = new Recorder();
        other.onFirstProgress = () -> proxy.pauseDownloads(Collections.singletonList(base + "c.bin"));
        int otherId = start("c.bin", other, null);
        other.await(DownloadInfo.STATUS_PAUSED);

        // resumes that task alone, from the bytes it has, with a Range request
        proxy.resumeDownload(id);
        rec.await(DownloadInfo.STATUS_SUCCESS);
        File file = new File(tmp.getRoot(), "b.bin");
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // c.bin is still paused after b.bin has finished, and startDownload then carries it on to
        // success.
        assertEquals(DownloadInfo.STATUS_PAUSED, proxy.getStatusCode(otherId));
        proxy.startDownload(otherId);
        other.await(DownloadInfo.STATUS_SUCCESS);

        // restart downloads it again; cancel stops that run
        rec.statuses.clear();
        rec.onFirstProgress = () -> proxy.cancelDownload(id);
        // Restarts the task. The first running status of the new run cancels it, so no success
        // follows and the file stays short.
        proxy.resetDownload(id);
        rec.await(DownloadInfo.STATUS_CANCELED);
        assertFalse(rec.statuses.contains(DownloadInfo.STATUS_SUCCESS));
        assertTrue(file.length() < content.length);

        // Deleting removes the record, so getDownloadInfo returns null, and it also removes the
        // file on disk.
        proxy.deleteDownload(id);
        assertNull(proxy.getDownloadInfo(id));
        assertFalse(file.exists());
    }

    @Test
    public void errorsReachTheErrorHandler() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        Recorder missing = new Recorder();
        // The 404 path fails, and the error handler receives the HTTP status as the error code.
        new DownloadTaskBuilder().setUrl(base + "missing.bin").setSavePath(tmp.getRoot().getPath())
                .setFileName("missing.bin").addMainListener(missing)
                .setErrorHandler((info, e, id) -> codes.add(e.getErrorCode())).executeDownload();
        missing.await(DownloadInfo.STATUS_FAILED);
        assertEquals(Collections.singletonList(404), codes);

        // the same task started while it runs hands its listener to the running one
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // Starting the same url and file while c.bin runs does not make a second run: second still
        // sees success, the handler gets 1003, and first sees START only once.
        first.onFirstProgress = () -> new DownloadTaskBuilder().setUrl(base + "c.bin")
                .setSavePath(tmp.getRoot().getPath()).setFileName("c.bin").addMainListener(second)
                .setErrorHandler((info, e, id) -> codes.add(e.getErrorCode())).executeDownload();
        start("c.bin", first, null);
        second.await(DownloadInfo.STATUS_SUCCESS);
        // Index 1 because the 404 above is at index 0.
        assertEquals(1003, (int) codes.get(1));
        assertEquals(1, Collections.frequency(first.statuses, DownloadInfo.STATUS_START));

        // a task with no file name fails and is let go: another file downloads, and lists by path work
        Recorder nameless = new Recorder();
        // No file name, so the task fails with code 1000 (the third entry) and nothing is left
        // running afterwards.
        int id = new DownloadTaskBuilder().setUrl(base + "d.bin").setSavePath(tmp.getRoot().getPath())
                .addMainListener(nameless).setErrorHandler((info, e, i) -> codes.add(e.getErrorCode())).executeDownload();
        nameless.await(DownloadInfo.STATUS_FAILED);
        assertEquals(1000, (int) codes.get(2));
        assertFalse(proxy.isDownloadRunning(id) || proxy.isAnyDownloading());
        Recorder next = new Recorder();
        int named = start("d.bin", next, null);
        next.await(DownloadInfo.STATUS_SUCCESS);
        // The named d.bin task then downloads normally and is found by its full path.
        assertEquals(named, proxy.getDownloadInfosByPath(new File(tmp.getRoot(), "d.bin").getPath()).get(0).getId());

        // the same file from another url is fetched anew
        Recorder newer = new Recorder();
        // Same path from a different url, so the file is fetched again and now holds the v2 bytes.
        new DownloadTaskBuilder().setUrl(base + "v2/d.bin").setSavePath(tmp.getRoot().getPath())
                .setFileName("d.bin").addMainListener(newer).executeDownload();
        newer.await(DownloadInfo.STATUS_SUCCESS);
        assertArrayEquals(other, Files.readAllBytes(new File(tmp.getRoot(), "d.bin").toPath()));

        // a body cut short fails and is not taken for the whole file
        ServerSocket cutServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = cutServer.accept()) {
                // Reads the request once before writing the reply.
                s.getInputStream().read(new byte[8192]);
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + content.length + "\r\n\r\n").getBytes());
                s.getOutputStream().write(content, 0, content.length / 2);
            } catch (IOException ignored) {
            }
        }).start();
        Recorder cut = new Recorder();
        int cutId = new DownloadTaskBuilder().setUrl("http://127.0.0.1:" + cutServer.getLocalPort() + "/short.bin")
                .setSavePath(tmp.getRoot().getPath()).setFileName("short.bin").addMainListener(cut).executeDownload();
        cut.await(DownloadInfo.STATUS_FAILED);
        assertFalse(cut.statuses.contains(DownloadInfo.STATUS_SUCCESS) || proxy.isDownloadCompleted(cutId));
        cutServer.close();

        // a url that is not http fails instead of running on
        Recorder ftp = new Recorder();
        // A url that is not http must end as FAILED and must not leave the task running.
        int ftpId = new DownloadTaskBuilder().setUrl("ftp://127.0.0.1/e.bin").setSavePath(tmp.getRoot().getPath())
                .setFileName("e.bin").addMainListener(ftp).executeDownload();
        ftp.await(DownloadInfo.STATUS_FAILED);
        assertFalse(proxy.isDownloadRunning(ftpId));
    }
}
