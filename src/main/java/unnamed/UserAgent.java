/*
 * Builds one user-agent string when the class loads, from the Android release, model and build ID,
 * leaving out any part that is empty. Example: release "9", model "M1", build ID "B1", codename
 * "REL" gives "AppDownloader/9 (Linux; U; Android 9; M1 Build/B1)".
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

public class UserAgent {
    /**
     * Computed once in the static initializer and never changed afterwards.
     */
    public static final String USER_AGENT;
    public UserAgent() {
    }
    static {
        StringBuilder stringBuilder = new StringBuilder();
        boolean versionRelease;
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            versionRelease = true;
        } else {
            versionRelease = false;
        }
        boolean buildID;
        if (!TextUtils.isEmpty(Build.ID)) {
            buildID = true;
        } else {
            buildID = false;
        }
        boolean model = false;
        // The model is added only on release builds (codename "REL"); on a preview build the model
        // is left out even when it is known.
        if ("REL".equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL)) {
            model = true;
        }

        stringBuilder.append("AppDownloader");
        if (versionRelease) {
            stringBuilder.append("/");
            stringBuilder.append(Build.VERSION.RELEASE);
        }
        stringBuilder.append(" (Linux; U; Android");
        if (versionRelease) {
            stringBuilder.append(" ");
            stringBuilder.append(Build.VERSION.RELEASE);
        }
        // The semicolon is written only when a model or build ID follows; with neither, the
        // example gives "AppDownloader/9 (Linux; U; Android 9)".
        if (model || buildID) {
            stringBuilder.append(";");
            if (model) {
                stringBuilder.append(" ");
                stringBuilder.append(Build.MODEL);
            }
            if (buildID) {
                stringBuilder.append(" Build/");
                stringBuilder.append(Build.ID);
            }
        }
        stringBuilder.append(")");
        USER_AGENT = stringBuilder.toString();
    }
}
