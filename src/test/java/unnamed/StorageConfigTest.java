/*
 * Checks how StorageConfig finds storage settings. It looks first at the item's own
 * store_settings, then at the settings saved with the record of a download id, then at the global
 * settings, and finally falls back to a default. The global flag set here is removed after the
 * test.
 */
package unnamed;

import static org.junit.Assert.*;

import com.solrolor.lib.MainApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageConfigTest {

    @After
    public void clearSettings() {
        // The settings object is reached through DownloadGlobals and outlives the test, so the
        // flag set below would leak into later tests.
        DownloadGlobals.getSettings().remove("clean_space_switch");
    }

    @Test
    public void readsStorageSettingsOfTheItemOverTheGlobalOnes() throws Exception {
        DownloadGlobals.initIfAbsent((MainApplication) RuntimeEnvironment.getApplication());
        DownloadGlobals.getSettings().put("clean_space_switch", 1);
        JSONObject itemSettings = new JSONObject().put("pause_reserve_on_wifi", 1)
                .put("external_storage_permission_path_type", 2).put("storage_min_size", 500);
        ClickActionTarget item = new ClickActionTarget(new JSONObject().put("download_id", 77)
                .put("store_settings", itemSettings).put("reserve_space", true));

        SettingsStore store = StorageConfig.getStorageConfig(item);
        assertEquals(2, StorageConfig.getExternalStoragePermissionType(store));
        assertTrue(StorageConfig.isPauseReserveOnWifi(item));
        // With no item, the permission type is 0.
        assertEquals(0, StorageConfig.getExternalStoragePermissionType(StorageConfig.getStorageConfig(null)));

        // by id: the settings saved with the item's record, then the global ones, then the default
        ConfigLoader.getInstance().saveRecord(new ContextHolder(item, "a.apk", "/data/dl"));
        // Record 77 carries storage_min_size 500 in its own settings.
        assertEquals(500, StorageConfig.getStorageMinSize(77));
        // The item's settings lack clean_space_switch, so the global value 1 applies.
        assertTrue(StorageConfig.isCleanSpaceEnabled(77));
        // Neither the record nor the globals hold this timeout, so the default 800 is expected.
        assertEquals(800, StorageConfig.getCleanFetchApkHeadTimeOut(77));
        // With no record 78, the minimum size falls to 0, while clean space still comes from the
        // global setting.
        assertEquals(0, StorageConfig.getStorageMinSize(78));
        assertTrue(StorageConfig.isCleanSpaceEnabled(78));

        // a store id on the item points at that record's settings
        ClickActionTarget other = new ClickActionTarget(new JSONObject().put("store_type", 77).put("reserve_space", true));
        // This item has no store_settings of its own, so pause_reserve_on_wifi 1 must come from
        // record 77.
        assertTrue(StorageConfig.isPauseReserveOnWifi(other));
    }
}
