package com.solrolor.lib;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.AppContext;

/** J26: download paths and DataCache's hex helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PathUtilTest {

    @Test
    public void tempPathIsApartFromNamedPath() {
        Context ctx = AppContext.getInstance().getContext();
        String named = PathUtil.getNamedFilePath(ctx, "arm", 1);
        String temp = PathUtil.getTempFilePath(ctx, "arm", 1);
        assertTrue(named.endsWith("arm"));
        assertNotEquals(named, temp);
        assertNotEquals(temp, PathUtil.getTempFilePath(ctx, "arm", 2));
        assertNotEquals(temp, PathUtil.getTempFilePath(ctx, "other", 1));
    }

    @Test
    public void hexRoundTripAndRejects() {
        byte[] bytes = {0x0a, (byte) 0xea, 0};
        assertEquals("0AEA00", DataCache.bytesToHex(bytes));
        assertTrue(Arrays.equals(bytes, DataCache.hexToBytes(" 0aea00 ")));
        assertEquals("", DataCache.bytesToHex(new byte[0]));
        assertNull(DataCache.bytesToHex(null));
        assertNull(DataCache.hexToBytes("abc"));
        assertNull(DataCache.hexToBytes("0g"));
    }
}
