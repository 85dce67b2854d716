/*
 * Drives the payment screen under Robolectric with no reachable payment server. Setup sends https
 * through a proxy port that nothing listens on and gives the host package a signature. Teardown
 * clears the proxy properties. Each test opens the screen through open, which binds the intent to
 * PayActivity. tapPayAndWaitForToast clicks pay, expects a progress dialog, then pumps the main
 * looper until a toast appears and the dialog has closed. The tests check the text taken from
 * extras, the unpaid ending for a string extra and for an int extra, PayUtil with empty ids, and a
 * screen opened with no extras.
 */
package com.solrolor.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.solrolor.lib.MainApplication;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PayActivityTest {

    @Before
    public void refusePaymentServer() throws Exception {
        // the payment order server is billing and not rebuilt: its https request goes to a closed local port
        int port;
        // Binding port 0 lets the system pick a free port, and the try block then closes the
        // socket, so connections to that port are refused at once.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Any https connection that honors these properties goes through that dead port and fails
        // quickly instead of reaching the network.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // an installed app is signed; the host's package has no signature until given one
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
    }

    @After
    public void restore() {
        // System properties outlive a test, so leaving them set would send later tests' https
        // traffic to the dead port.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    // the first commit's extras keys are all hidden strings (""), so one extra feeds every field
    private PayActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PayActivity.class);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private void tapPayAndWaitForToast(PayActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnPay).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The wait is capped at 20 s. Each pass sleeps 20 ms, then runs pending main-looper work,
        // so results posted to the main thread from another thread get delivered.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void weChatPayShowsExtrasThenEndsUnpaid() throws Exception {
        PayActivity activity = open(new Intent().putExtra("", "Member 30"));
        assertEquals("Member 30", ((TextView) activity.findViewById(R.id.tvPayTitle)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.tvPayType)).getText().toString());
        assertEquals("Member 30", ((TextView) activity.findViewById(R.id.tvPayPrice)).getText().toString());

        tapPayAndWaitForToast(activity);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertTrue(MobclickAgent.events.contains(""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayPayEndsUnpaid() throws Exception {
        // An int under the same key makes string reads of it come back null, and the price view
        // ends up showing the text null.
        PayActivity activity = open(new Intent().putExtra("", 1));
        assertEquals("null", ((TextView) activity.findViewById(R.id.tvPayPrice)).getText().toString());

        tapPayAndWaitForToast(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payUtilReturnsWithoutOrderWhenIdsAreEmpty() throws Exception {
        PayActivity activity = open(new Intent().putExtra("", "x"));
        Handler handler = new Handler(Looper.getMainLooper());
        // With empty ids, pay returns before placing an order, so after 200 ms no MSG_PAY_RESULT
        // message may be queued on the handler.
        new PayUtil(activity, handler).pay(1, "Member", "9.9", "imei");
        Thread.sleep(200);
        assertFalse(handler.hasMessages(PayUtil.MSG_PAY_RESULT));
    }

    @Test
    public void missingExtrasCloseTheScreen() {
        // No intent extras at all, so the screen finishes itself during setup.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
