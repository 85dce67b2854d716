/*
 * Robolectric tests of OrderPayStatus, whose answers depend on the order cached in DataCache, a
 * purchase backup file written through FileStorage, and the pay state set in PayDataManager. Each
 * test caches an order through cacheOrder, builds a new OrderPayStatus, and checks access, access
 * level, price type and the status and expiry texts.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;

import android.content.Context;

import com.solrolor.lib.DataCache;
import com.solrolor.lib.MainApplication;
import com.solrolor.lib.PayDataManager;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayStringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppContext;
import unnamed.FileStorage;
import unnamed.StringCipher;

/** Membership from the cached order plus the local purchase backup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class OrderPayStatusTest {
    /**
     * One day in seconds, 86400, since mfday is given in seconds.
     */
    private static final long DAY = 24 * 60 * 60;
    private final Context ctx = AppContext.getInstance().getContext();

    /** The backend's order: its end is given as seconds left (mfday). */
    private void cacheOrder(int priceType, long secondsLeft) {
        OrderInfoResponse order = new OrderInfoResponse();
        order.setPricetype(priceType);
        order.setMfday(secondsLeft);
        // Every cached order is marked with isFree 1; only the price type and the seconds left
        // change between tests.
        order.setIsFree(1);
        DataCache.saveOrderInfo(ctx, order);
    }

    @Test
    public void timedOrderFromCache() {
        // 2 days minus 30 s is 172770 s. One whole day leaves 86370 s, which is 23 hours 59
        // minutes 30 seconds, and the text shows 1 day 23 hours, so the hours are cut down rather
        // than rounded.
        cacheOrder(2, 2 * DAY - 30);
        OrderPayStatus status = new OrderPayStatus(ctx);
        assertTrue(status.canAccess());
        assertEquals(3, status.getAccessLevel());
        // A cached pricetype of 2 reads back as price type 0.
        assertEquals(0, status.getPriceType());
        // "trial" label + remaining "1 day 23 hours", the words being hidden strings
        assertEquals(PayStringCipher.decode("\u8bd6\u7567\u671c") + PayStringCipher.decode("g\u526a") + 1
                + StringCipher.decode("\u5904") + 23 + PayStringCipher.decode("\u65b9*"), status.getStatusText());
        try {
            status.getExpireDateText(); // its date pattern is a hidden string: SimpleDateFormat rejects it
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void localBackupLiftsAnExpiredOrder() {
        // A negative seconds-left value makes the order expired: no access, level 2.
        cacheOrder(0, -1);
        OrderPayStatus expired = new OrderPayStatus(ctx);
        assertFalse(expired.canAccess());
        assertEquals(2, expired.getAccessLevel());
        assertEquals(StringCipher.decode("\u4f6f\u5475\u5d87\u8fea\u676a\uff21\u8b82\u5165\u5130\u5011"), expired.getStatusText());

        // The backup holds price type 1 and payTime 0; with it, the expired order gives access at
        // level 3, price type 3 and an empty expiry text.
        FileStorage.writeFile("{\"uniqueId\":\"u1\",\"priceType\":1,\"payTime\":0}", PayDataManager.PAY_FILE_NAME);
        OrderPayStatus lifetime = new OrderPayStatus(ctx);
        assertTrue(lifetime.canAccess());
        assertEquals(3, lifetime.getAccessLevel());
        assertEquals(3, lifetime.getPriceType());
        assertEquals("", lifetime.getExpireDateText());
        // The same state read with the flag false gives no access.
        assertFalse(new OrderPayStatus(ctx, false).canAccess());

        PayDataManager.setPayState(0); // the server's answer replaces the backup's price type
        assertFalse(new OrderPayStatus(ctx).canAccess());
    }

    @Test
    public void missingClosedAndEndingOrders() {
        // Nothing is cached in this test, which gives level 0 and price type -1.
        OrderPayStatus none = new OrderPayStatus(ctx);
        assertFalse(none.canAccess());
        assertEquals(0, none.getAccessLevel());
        assertEquals(-1, none.getPriceType());

        // A cached pricetype of 5 with a day left still gives no access, at level 2 with price
        // type 2; a pricetype of 3 with 60 s left gives access at level 1.
        cacheOrder(5, DAY);
        OrderPayStatus closed = new OrderPayStatus(ctx);
        assertFalse(closed.canAccess());
        assertEquals(2, closed.getAccessLevel());
        assertEquals(2, closed.getPriceType());

        cacheOrder(3, 60);
        OrderPayStatus ending = new OrderPayStatus(ctx);
        assertTrue(ending.canAccess());
        assertEquals(1, ending.getAccessLevel());
    }
}
