/*
 * Robolectric tests of ArmDownloader against a local BackendServer. The JVM's HTTP proxy
 * properties point at that server, so the downloader's requests are answered from stub data. Each
 * test starts a download and then waits on the main looper for the Handler message it produces: a
 * what of 1 carries the extracted file's path in obj, and a what of 2 means failure.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrolor.lib.MainApplication;
import com.solrolor.lib.PathUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ArmDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private Message result;

    /**
     * A null backendDir serves the default stub data; port 0 lets the system pick a free port,
     * which is then read back for the proxy setting.
     */
    private ArmDownloader fetch(File backendDir, String key, int ftype) throws Exception {
        server = backendDir == null ? BackendServer.start(0) : BackendServer.start(0, backendDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        ArmDownloader downloader = new ArmDownloader(RuntimeEnvironment.getApplication(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message, because the looper recycles the original once handleMessage
                // returns.
                result = Message.obtain(msg);
            }
        }, key, ftype);
        downloader.fetchDownloadInfo();
        return downloader;
    }

    /**
     * Polls up to 1000 times at 10 ms each, about ten seconds in all, idling the paused main
     * looper so posted messages reach the Handler. On timeout it returns null, and the caller then
     * fails with an exception.
     */
    private Message awaitResult() throws Exception {
        for (int i = 0; i < 1000 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @After
    public void tearDown() {
        // Every test calls fetch, so server is set by now; clearing the properties keeps later
        // tests off the proxy.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void fetchDownloadsExtractsAndChecksTheFile() throws Exception {
        fetch(null, "plugin", 1);
        Message msg = awaitResult();
        assertEquals(1, msg.what);
        assertEquals("plugin payload 1\n", new String(Files.readAllBytes(new File((String) msg.obj).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void unknownFileEndsInFailure() throws Exception {
        fetch(null, "plugin", 9);
        assertEquals(2, awaitResult().what);
    }

    @Test
    public void fileChangedAfterItsMd5WasSentEndsInFailure() throws Exception {
        File dir = tmp.newFolder();
        new File(dir, "files").mkdir();
        // Copies the stub backend files into a temporary folder, so the test can rewrite the
        // served zip without touching the stubs.
        Files.copy(new File("stubs/backend/data.json").toPath(), new File(dir, "data.json").toPath());
        File zip = new File(dir, "files/plugin1.zip");
        Files.copy(new File("stubs/backend/files/plugin1.zip").toPath(), zip.toPath());
        fetch(dir, "changed", 1);
        // the file info (with the md5) has arrived; the served zip changes before the download starts
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new ZipEntry("plugin1.dat"));
            out.write("another payload\n".getBytes(StandardCharsets.UTF_8));
        }
        Message msg = awaitResult();
        // The mismatch must end in failure and leave no file at the named path for key changed and
        // type 1.
        assertEquals(2, msg.what);
        assertEquals(false, new File(PathUtil.getNamedFilePath(RuntimeEnvironment.getApplication(), "changed", 1)).exists());
    }
}
