// Stand-in for the virtual-app engine's record of an app installed in its container (the engine is a host program).
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstalledAppInfo {
    public String packageName;

    public InstalledAppInfo(String packageName) {
        this.packageName = packageName;
    }

    public PackageInfo getPackageInfo(int flags) {
        try {
            return AppContext.get().getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
