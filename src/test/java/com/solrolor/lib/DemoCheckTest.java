/*
 * Walks DemoCheck.isDemoExpired through version changes. It reports expired while
 * DeviceInfo.versionCode is ahead of both the counter saved in FileStorage and the demo version in
 * DataCache. It stops reporting expired once either of them is brought up to that version.
 */
package com.solrolor.lib;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppContext;
import unnamed.FileStorage;

/** The demo check against the trial counter kept in FileStorage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DemoCheckTest {

    @Test
    public void newerVersionIsExpiredUntilCounted() {
        DeviceInfo.versionCode = 7; // this install is newer than the recorded demo version
        assertTrue(DemoCheck.isDemoExpired());
        DemoCheck.saveDemoCounter(7);
        // The counter is stored in the file as decimal text.
        assertEquals("7", FileStorage.readFile(DemoCheck.DEMO_FILE_NAME));
        assertEquals(7, DemoCheck.readDemoCounter());
        assertFalse(DemoCheck.isDemoExpired());
        // Raising the version to 8 leaves the saved counter of 7 behind again.
        DeviceInfo.versionCode = 8;
        assertTrue(DemoCheck.isDemoExpired());
        // DataCache's demo version counts too: saving 8 there clears the expiry without touching
        // the file counter.
        DataCache.saveDemoVersion(AppContext.getInstance().getContext(), 8);
        assertFalse(DemoCheck.isDemoExpired());
    }
}
