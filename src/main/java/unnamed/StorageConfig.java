/*
 * Chooses the settings source for a download and reads storage, cleanup and install options from
 * it. A SettingsStore comes from a task, from DownloadParams or from an integer type. The
 * SettingsStore getters default to 0, except the APK head timeout at 800, so a flag counts as on
 * only when its value is 1.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class StorageConfig {
    /**
     * optJSONObject yields null when the entry is missing or is not an object.
     */
    @Nullable
    public static JSONObject getSettings() {
        return DownloadGlobals.getSettings().optJSONObject("");
    }

    /**
     * Returns null for a null task; a special task uses the global object instead of its own
     * settings.
     */
    public static JSONObject getTaskSettings(DownloadTask task) {
        if (task == null) {
            return null;
        }

        if (task.isSpecialTask()) {
            return getSettings();
        }

        return task.getSettings();
    }

    @NonNull
    public static SettingsStore getStorageConfigOf(DownloadTask task) {
        return SettingsStore.of(getTaskSettings(task));
    }

    /**
     * Sources are tried in order: a non-zero store type, the special-store flag, explicit store
     * settings, then the default. For example, params with store type 2 and isSpecialStore true
     * get SettingsStore.of(2), and the flag is never read.
     */
    @NonNull
    public static SettingsStore getStorageConfig(DownloadParams params) {
        if (params == null) {
            return SettingsStore.getDefault();
        }

        if (params.getStoreType() != 0) {
            return SettingsStore.of(params.getStoreType());
        }

        if (params.isSpecialStore()) {
            return SettingsStore.of(getSettings());
        }

        if (params.getStoreSettings() != null) {
            return SettingsStore.of(params.getStoreSettings());
        }
        return SettingsStore.getDefault();
    }

    public static int getExternalStoragePermissionType(@NonNull SettingsStore storeConfig) {
        return storeConfig.getInt("external_storage_permission_path_type", 0);
    }

    public static int getExternalStoragePermissionTypeOf(@NonNull DownloadTask task) {
        return getExternalStoragePermissionType(getStorageConfigOf(task));
    }

    /**
     * isReserveSpaceEnabled is checked only when the stored flag is 1.
     */
    public static boolean isPauseReserveOnWifi(DownloadParams params) {
        return getStorageConfig(params).getInt("pause_reserve_on_wifi", 0) == 1 && params.isReserveSpaceEnabled();
    }

    public static double getCleanMinInstallSize(int type) {
        return SettingsStore.of(type).getDouble("clean_min_install_size", 0);
    }

    public static long getStorageMinSize(int type) {
        return SettingsStore.of(type).getLong("storage_min_size", 0);
    }

    public static long getCleanFetchApkHeadTimeOut(int type) {
        return SettingsStore.of(type).getLong("clean_fetch_apk_head_time_out", 800);
    }

    public static boolean isCleanFetchApkEnabled(int type) {
        return SettingsStore.of(type).getLong("clean_fetch_apk_switch", 0) == 1;
    }

    public static boolean isCleanSpaceBeforeDownloadEnabled(int type) {
        return SettingsStore.of(type).getLong("clean_space_before_download_switch", 0) == 1;
    }

    public static boolean isCleanSpaceEnabled(int type) {
        return SettingsStore.of(type).getInt("clean_space_switch", 0) == 1;
    }

    public static boolean isCleanAppCacheDirEnabled(int type) {
        return SettingsStore.of(type).getInt("clean_app_cache_dir", 0) == 1;
    }

    /**
     * Returns false for a null store.
     */
    public static boolean isRenameApkNeeded(SettingsStore settingsStore) {
        return settingsStore != null && settingsStore.getInt("kllk_need_rename_apk", 0) == 1;
    }

    public static boolean isFixNotificationAnr() {
        if (SettingsStore.getDefault().getInt("fix_notification_anr", 0) == 1) {
            return true;
        }

        return false;
    }

    public static boolean isStartInstallAgain() {
        // optInt gives 0 for a missing entry, so only an explicit 1 enables it.
        return DownloadGlobals.getSettings().optInt("is_enable_start_install_again") == 1;
    }

    public static long getStartInstallInterval() {
        // optLong gives 0 for a missing entry, so a missing value and 0 both become 300000; other
        // values, negatives included, pass through unchanged.
        long time = DownloadGlobals.getSettings().optLong("start_install_interval");
        return time == 0 ? 300000L : time;
    }

    public static long getNextInstallMinInterval() {
        // Same rule as above, with 10000 as the fallback.
        long time = DownloadGlobals.getSettings().optLong("next_install_min_interval");
        return time == 0 ? 10000L : time;
    }
}
