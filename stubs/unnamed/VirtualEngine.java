// Stand-in for the virtual-app engine (a host program): its installed apps and the stop of its running apps.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VirtualEngine {
    public static final List<InstalledAppInfo> installed = new ArrayList<>();
    public static int stopCount;

    public static List<InstalledAppInfo> getInstalledApps(int flags) {
        return new ArrayList<>(installed);
    }

    public static void stopAllApps() {
        stopCount++;
    }
}
