/*
 * Caches a splash response, parsed by Gson, through DataCache. It then checks that SplashAdConfig
 * derives two things from it: whether an ad subtype is enabled, and the ids of the splash entry
 * whose adtype is 2.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.bean.GetSplashADResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdConfigTest {

    @Test
    public void takesSplashIdsFromTheCachedSplashResponse() {
        Context context = RuntimeEnvironment.getApplication();
        DataCache.saveSplashAd(context, new Gson().fromJson("{\"proportions\":[{\"subtype\":3,\"adtype\":2,\"proportion\":0},"
                + "{\"subtype\":5,\"adtype\":0,\"proportion\":40}],\"nsplashs\":[{\"appId\":\"app2\",\"splashAdId\":\"ad2\","
                + "\"adtype\":2,\"splashSecondAdId\":\"ad2b\",\"splashFenshenAdId\":\"ad2f\"}]}", GetSplashADResponse.class));

        // Subtype 5 has proportion 40 and counts as enabled; subtype 3 has proportion 0 and does
        // not.
        assertTrue(SplashAdConfig.isAdTypeEnabled(context, 5));
        assertFalse(SplashAdConfig.isAdTypeEnabled(context, 3));
        assertEquals("app2", SplashAdConfig.adTypeTwoAppId);
        assertEquals("ad2", SplashAdConfig.adTypeTwoAdId);
        assertEquals("ad2f", SplashAdConfig.adTypeTwoFenshenAdId);
        // With no splash entry of adtype 0, its app id is expected to be empty, not null.
        assertEquals("", SplashAdConfig.adTypeZeroAppId);
    }
}
