/*
 * Sends one download request through AppDownloader and follows it into the download proxy. A local
 * server returns 10 KB of patterned bytes. The test checks the singleton and the request builder's
 * getters, downloads to a temp folder while a listener collects statuses, then compares the file
 * bytes and the stored info, and finally checks what setFlag does.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solrolor.lib.MainApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AppDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void requestReachesDownloadProxyAndFileArrives() throws Exception {
        byte[] content = new byte[10 * 1024];
        for (int i = 0; i < content.length; i++) {
            // Bytes cycle from 0 to 250. For example, index 251 is 0 and index 256 is 5, so a
            // shifted copy would not match.
            content[i] = (byte) (i % 251);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Fixed length and no Range handling: every request gets the whole body with status
            // 200.
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            AppDownloader downloader = AppDownloader.getInstance(RuntimeEnvironment.getApplication());
            // The same context gives back the same instance.
            assertSame(downloader, AppDownloader.getInstance(RuntimeEnvironment.getApplication()));
            List<Integer> statuses = new CopyOnWriteArrayList<>();
            downloader.addListener((status, info, e) -> statuses.add(status));

            DownloadInfo2 request = new DownloadInfo2.Builder().withAppName("Some App").withTitle("Title")
                    .withIconUrl("icon.png").withDownloadUrl(url).withFilePath(tmp.getRoot().getPath())
                    .withMimeType("application/vnd.android.package-archive").withFileName("app.apk")
                    .build();
            assertEquals("Title", request.getTitle());
            assertEquals("icon.png", request.getIconUrl());
            // No version name was set on the builder, so the getter returns null.
            assertNull(request.getVersionNameOrNull());
            assertTrue(new File(downloader.getDownloadDir()).isAbsolute());

            // Starts the download under the key app-key, which setFlag later uses to reach this
            // task.
            downloader.download("app-key", 1L, 0, request, null);
            // Waits up to about 10 s for success. On a timeout it falls through, and the byte
            // comparison then fails.
            for (int i = 0; i < 1000 && !statuses.contains(DownloadInfo.STATUS_SUCCESS); i++) {
                Thread.sleep(10);
            }
            File file = new File(tmp.getRoot(), "app.apk");
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            DownloadInfo info = downloader.getDownloadInfo(url);
            // The info found by url carries the same id that the globals derive from directory and
            // file name.
            assertEquals(DownloadGlobals.getDownloadIdByName(tmp.getRoot().getPath(), "app.apk"), info.getId());
            assertEquals("application/vnd.android.package-archive", info.getMimeType());

            // the flag stops the task and removes its file
            downloader.setFlag("app-key", true);
            // Checked right after the call, so the file removal and the canceled status must have
            // happened before setFlag returned.
            assertFalse(file.exists());
            assertTrue(statuses.contains(DownloadInfo.STATUS_CANCELED));
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop(0);
        }
    }
}
