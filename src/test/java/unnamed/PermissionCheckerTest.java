/*
 * Drives PermissionChecker for a download record twice. When the only activity is finishing, the
 * callback is expected to get false. With a live activity, the checker should ask for
 * WRITE_EXTERNAL_STORAGE and answer true only after the grant and a pause and resume. Results are
 * gathered in a thread-safe list and polled with the helper from DownloadEventStoreTest.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.solrolor.lib.MainApplication;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void delayedCheckAnswersFalseWithoutActivityAndRequestsOtherwise() throws Exception {
        DownloadGlobals.initIfAbsent((MainApplication) RuntimeEnvironment.getApplication());
        ContextHolder holder = new ContextHolder(new ClickActionTarget(new JSONObject().put("download_id", 5)), "a.apk", "/data/dl");
        // A copy-on-write list, since onResult may be called on another thread while the polling
        // reads it.
        final List<Boolean> results = new CopyOnWriteArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                results.add(granted);
            }
        };

        // the top activity is finishing: nothing to ask on
        Robolectric.buildActivity(Activity.class).setup().get().finish();
        new PermissionChecker().check(holder, callback, 0);
        DownloadEventStoreTest.waitFor(() -> results.size() == 1);
        // With no usable activity the check answers false, without any request.
        assertFalse(results.get(0));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final Activity activity = controller.get();
        new PermissionChecker().check(holder, callback, 0);
        // Idles the main looper inside each poll so that work posted there, such as the permission
        // request, gets to run.
        DownloadEventStoreTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(activity).getLastRequestedPermission() != null;
        });
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Still only the first false result: making the request does not answer the callback.
        assertEquals(1, results.size());

        shadowOf((Application) DownloadGlobals.getAppContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The true result is expected only after the grant and after the activity goes through
        // pause and resume.
        controller.pause().resume();
        assertEquals(2, results.size());
        assertTrue(results.get(1));
    }
}
