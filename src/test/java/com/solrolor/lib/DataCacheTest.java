/*
 * Plain JUnit test of DataCache's hex helpers. Output is upper case, empty input gives an empty
 * string and null gives null, and parsing trims surrounding spaces.
 */
package com.solrolor.lib;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;

/** DataCache's hex helpers. */
public class DataCacheTest {

    @Test
    public void hexRoundTripAndRejects() {
        byte[] bytes = {0x0a, (byte) 0xea, 0};
        assertEquals("0AEA00", DataCache.bytesToHex(bytes));
        assertTrue(Arrays.equals(bytes, DataCache.hexToBytes(" 0aea00 ")));
        assertEquals("", DataCache.bytesToHex(new byte[0]));
        assertNull(DataCache.bytesToHex(null));
        // "abc" has an odd length and "0g" holds a non-hex digit, so each gives null.
        assertNull(DataCache.hexToBytes("abc"));
        assertNull(DataCache.hexToBytes("0g"));
    }
}
