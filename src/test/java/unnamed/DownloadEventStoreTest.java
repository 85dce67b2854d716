/*
 * Saves a download record built from JSON through the event store and waits until it appears when
 * events are reloaded. It then checks each field, has the config loader pick the record up as a
 * task, and deletes it by its id string. Each step polls instead of asserting at once, as the test
 * does not assume the store is done when save or delete returns.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.concurrent.Callable;

import com.solrolor.lib.MainApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadEventStoreTest {

    /**
     * Polls the condition up to 1000 times, 10 ms apart, for about ten seconds in all. It then
     * asserts the condition once more, so a timeout fails the test instead of passing silently.
     * PermissionCheckerTest uses it too.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void savesReloadsAndDeletesEvents() throws Exception {
        DownloadGlobals.initIfAbsent((MainApplication) RuntimeEnvironment.getApplication());
        final DownloadEventStore store = DownloadEventStore.getInstance();
        ClickActionTarget target = new ClickActionTarget(new JSONObject()
                .put("download_id", 41).put("package_name", "com.example.game").put("open_url", "game://open"));
        ContextHolder record = new ContextHolder(target, "game.apk", "/data/dl");
        store.save(record);
        // The record's download_id of 41 comes back as the long key 41L in the reloaded map.
        waitFor(() -> store.loadEvents().containsKey(41L));

        ContextHolder loaded = store.loadEvents().get(41L);
        assertEquals("com.example.game", loaded.getPackageName());
        assertEquals("game://open", loaded.getUrl());
        assertEquals("game.apk", loaded.getFileName());
        assertEquals("/data/dl", loaded.getSavePath());
        // the downloader reads them back into its records at start
        ConfigLoader.getInstance().load();
        waitFor(() -> ConfigLoader.getInstance().getTask(41) != null);

        // Deletion takes ids as strings, so 41 is passed as "41".
        store.delete(Collections.singletonList("41"));
        waitFor(() -> !store.loadEvents().containsKey(41L));
    }
}
