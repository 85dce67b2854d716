/*
 * Sets the active network through Robolectric's connectivity shadow and checks what NetworkUtils
 * reports: the network's name and whether a network is available. Three cases are covered: wifi;
 * an LTE mobile connection, reported as 4g; and no network, which gives an empty name and no
 * availability.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void readsNetworkTypeAndAvailabilityFromTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtils.getNetworkTypeName(context));
        assertTrue(NetworkUtils.isNetworkAvailable(context));

        // Both the telephony manager and the mobile NetworkInfo subtype report LTE, so the
        // expected 4g holds whichever of the two NetworkUtils reads.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4g", NetworkUtils.getNetworkTypeName(context));

        // A null active network means the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", NetworkUtils.getNetworkTypeName(context));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
