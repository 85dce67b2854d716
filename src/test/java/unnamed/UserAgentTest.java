/*
 * Checks that UserAgent.USER_AGENT starts with the AppDownloader name and the Android release and
 * ends with the build id, as Robolectric reports them.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    @Test
    public void userAgentNamesTheAndroidRelease() {
        String expected = "AppDownloader/" + Build.VERSION.RELEASE + " (Linux; U; Android " + Build.VERSION.RELEASE;
        // The agent string is the assertion message, so a failure shows the actual value.
        assertTrue(UserAgent.USER_AGENT, UserAgent.USER_AGENT.startsWith(expected));
        assertTrue(UserAgent.USER_AGENT, UserAgent.USER_AGENT.endsWith(" Build/" + Build.ID + ")"));
    }
}
