package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /** True when the storage permission a download needs is granted already. */
    public static boolean check(ContextHolder holder) {
        return DownloadGlobals.getAppContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
