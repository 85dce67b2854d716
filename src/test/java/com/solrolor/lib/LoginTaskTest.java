/*
 * Runs LoginTask threads against the local backend through the proxy properties and records each
 * message posted to a main-looper handler as "what:obj". A code request with a user posts 0, then
 * 4, then 3 carrying 60, and stops once cancelled. A request without a user posts 0 and then 1
 * with "username missing". A login posts 0 and then 1, and stores no login in DataCache.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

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
public class LoginTaskTest {

    private HttpServer server;
    /**
     * A null obj would print as "null", so an entry such as "0:" means the obj was an empty
     * string.
     */
    private final List<String> posted = new ArrayList<String>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            posted.add(msg.what + ":" + msg.obj);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Up to 1000 rounds of a 10 ms sleep followed by a looper idle, about 10 s in all, stopping as
     * soon as n messages have arrived. It never fails on its own and leaves the check to the
     * assertion.
     */
    private void awaitPosts(int n) throws Exception {
        for (int i = 0; i < 1000 && posted.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void codeRequestIsSentThenCountsDown() throws Exception {
        // The fourth argument is the user name and the fifth is empty.
        LoginTask task = new LoginTask(ctx, handler, true, "user1", "");
        task.start();
        awaitPosts(3);
        // Setting cancelled after three posts stops the countdown. The bounded join and the final
        // idle deliver anything already posted, so exactly three entries are seen.
        task.cancelled = true;
        task.join(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:, 4:, 3:60]", posted.toString());
    }

    @Test
    public void codeRequestWithoutUserFails() throws Exception {
        // An empty user name makes the code request fail after the start message.
        new LoginTask(ctx, handler, true, "", "").start();
        awaitPosts(2);
        assertEquals("[0:, 1:username missing]", posted.toString());
    }

    @Test
    public void loginStopsAtTheHiddenLoginUrl() throws Exception {
        new LoginTask(ctx, handler, false, "user1", "123456").start();
        awaitPosts(2);
        assertEquals("[0:, 1:]", posted.toString());
        assertNull(DataCache.getLogin(ctx));
    }
}
