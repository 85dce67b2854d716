/*
 * Runs DataFetchThread against a local HTTP server from BackendServer. The JVM's http proxy
 * properties point at that server, so the app's own host names are answered locally. sync() starts
 * the thread with a main-looper handler that records message codes, waits for the thread, drains
 * the looper and requires exactly a start message and then a finish message. The tests then read
 * what DataCache stored. On success that is order, share, message and splash-ad data; with the
 * server stopped it is a default order and no channel info.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrolor.lib.bean.OrderInfoResponse;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DataFetchThreadTest {

    /**
     * Started on port 0, so each test gets a free port.
     */
    private HttpServer server;
    private final List<Integer> posted = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // HttpURLConnection honours these system properties, so each plain-http request goes to
        // the local server whatever its host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        // the fetch timestamps are static: forget runs of earlier tests in this JVM
        for (String name : new String[]{"lastOrderFetchTime", "lastChannelFetchTime", "lastMessageFetchTime"}) {
            Field field = DataFetchThread.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the properties keeps later tests in this JVM from being routed to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Runs one full sync on its own thread and returns the application context whose cache it
     * filled.
     */
    private Context sync() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DataFetchThread thread = new DataFetchThread(ctx, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(msg.what);
            }
        }, false);
        thread.start();
        // The join is bounded at 20 s. Messages posted to the main looper run only when it is
        // idled, so they are delivered after the join.
        thread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text has the form "[start, finish]", so exactly two messages in that order
        // and nothing else.
        assertEquals("[" + DataFetchThread.MSG_START + ", " + DataFetchThread.MSG_FINISH + "]", posted.toString());
        return ctx;
    }

    @Test
    public void syncFillsTheCacheFromTheBackend() throws Exception {
        Context ctx = sync();
        OrderInfoResponse order = DataCache.getOrderInfo(ctx);
        assertEquals(0, order.getPricetype());
        assertEquals(3, order.getPayinfo().size());
        // the backend's trial: about a day left, endtime rebuilt from mfday
        long left = order.getEndtime() - System.currentTimeMillis();
        // 86,400,000 ms is one day. The lower bound of 86,000,000 allows up to 400 s between the
        // end time being computed and this check.
        assertTrue(left > 86000000L && left <= 86400000L);
        assertEquals("http://api.example:8089/share/0", DataCache.getShareUrl(ctx));
        assertEquals("Share text of channel 0-http://api.example:8089/share/0", DataCache.getShareText(ctx));
        assertTrue(DataCache.getMessageInfo(ctx).getContent().startsWith("Message of channel 0 for the current"));
        assertEquals(1, DataCache.getSplashAd(ctx).getIsad());
        assertEquals("ad-0", DataCache.getSplashAd(ctx).getNsplashs().get(0).getSplashAdId());
        // GetKfInfo is answered, but its "state" key is a hidden string: nothing is stored
        assertEquals("", DataCache.getKfInfo(ctx));
    }

    @Test
    public void backendDownWritesTheDefaultOrder() throws Exception {
        // With the server stopped before the sync, the fetch cannot reach it, and the test expects
        // the default order to be written.
        server.stop(0);
        Context ctx = sync();
        OrderInfoResponse order = DataCache.getOrderInfo(ctx);
        assertNotNull(order);
        assertEquals(3, order.getPaytype());
        assertEquals(1, order.getIsFree());
        assertEquals(3, order.getPayinfo().size());
        // The default order's end time already lies in the past.
        assertTrue(order.getEndtime() < System.currentTimeMillis());
        assertEquals(null, DataCache.getChannelInfo(ctx));
    }
}
