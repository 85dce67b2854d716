/*
 * Sends a payment result through PayManager's callback, which on success starts OrderService's
 * confirmation thread against a local backend server. The server is reached by setting the JVM's
 * HTTP proxy properties. The helper joins that thread, then drains the main looper so callbacks
 * posted there run before the checks, and seen records each step in order. One test confirms a
 * paid order and reads the cached order info. The other first reports no payment, then reports
 * payment while nothing listens on the proxy port.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrolor.lib.DataCache;
import com.solrolor.lib.MainApplication;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class OrderServiceTest {

    /**
     * Callback events in arrival order, compared as one string at the end of each test.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Thread from OrderService.createOrder, kept so the code can wait for it. It stays null while
     * no payment has succeeded.
     */
    private Thread confirm;
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Proxy settings are JVM-wide system properties, so they are cleared to keep them out of
        // later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // what PayActivity hands to PaymentHelper: a paid result confirms the order with the backend
    private void awaitPayResult(boolean paid, int backendPort) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backendPort));
        final Context ctx = RuntimeEnvironment.getApplication();
        PayManager.getInstance().setOrderNo("A100").setCallback(new PayCallback() {
            @Override
            public void onSuccess(String orderNo) {
                seen.add(orderNo);
                confirm = OrderService.createOrder(ctx, "", "", orderNo, new OrderService.Callback() {
                    @Override
                    public void onSuccess() {
                        seen.add("confirmed on main " + (Looper.myLooper() == Looper.getMainLooper()));
                    }

                    @Override
                    public void onFailure() {
                        seen.add("not confirmed on main " + (Looper.myLooper() == Looper.getMainLooper()));
                    }
                });
                confirm.start();
            }

            @Override
            public void onFailure() {
                seen.add("unpaid");
            }
        });
        PayManager.getInstance().setPayResult(paid);
        if (confirm != null) {
            // Waits up to 20 seconds for the confirmation request. Without the join the asserts
            // could run before the result is posted.
            confirm.join(20000);
        }
        // Runs what the confirmation posted to the main looper. The recorded boolean then shows
        // whether it ran on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidOrderIsConfirmedAndCachedFromBackend() throws Exception {
        server = BackendServer.start(0);
        awaitPayResult(true, server.getAddress().getPort());
        assertEquals("[A100, confirmed on main true]", seen.toString());
        OrderInfoResponse order = DataCache.getOrderInfo(RuntimeEnvironment.getApplication());
        // The order cached after confirmation is expected to have status 0 and a first plan titled
        // Month, both taken from the backend's answer.
        assertEquals(0, order.getStatus());
        assertEquals("Month", order.getPayinfo().get(0).getTitle());
    }

    @Test
    public void unpaidOrUnreachableBackendFail() throws Exception {
        // Binding port 0 and then closing the socket gives a port that was free, so requests
        // proxied to it should find nothing listening.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        awaitPayResult(false, closed);
        assertEquals("[unpaid]", seen.toString());
        // The helper's callback is still registered on the PayManager singleton, so reporting
        // success now runs its onSuccess, which fails to reach the closed port.
        PayManager.getInstance().setPayResult(true);
        confirm.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[unpaid, A100, not confirmed on main true]", seen.toString());
    }
}
