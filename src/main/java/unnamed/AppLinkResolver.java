/*
 * Each resolve variant builds a VIEW intent for a url, a package's launch intent or a market
 * details uri, and start launches it only if resolveActivity finds a handler. The result is an
 * OpenResult with a code and a reason. The codes pair up as 1/2 for the deep link, 3/4 for the app
 * and 5/6 for the market, and the odd code means opened. The reason is 0 on success, 1 when there
 * was nothing to launch and 2 when startActivity threw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a deep link, an installed app or a market page, if something on the device handles it.
 */
public class AppLinkResolver {

    public static OpenResult resolve(String url, DownloadParams params) {
        if (TextUtils.isEmpty(url)) {
            return new OpenResult(2, 1);
        }
        return start(DownloadGlobals.getAppContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1, 2);
    }

    public static OpenResult resolve(Context context, String packageName, DownloadParams params) {
        Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return new OpenResult(4, 1);
        }
        return start(context, intent, 3, 4);
    }

    /** The deep link first, then the app. */
    public static OpenResult resolve(DownloadParams params, String url, String packageName) {
        // Falls back to the app only when the deep link failed with code 2, whatever the reason.
        // Example: empty url and an installed package "x" give (2,1) first, then the launch intent
        // gives (3,0).
        OpenResult result = resolve(url, params);
        if (result.getCode() == 2 && !TextUtils.isEmpty(packageName)) {
            result = resolve(DownloadGlobals.getAppContext(), packageName, params);
        }
        return result;
    }

    /** The market page of the package. */
    public static OpenResult resolve(Context context, DownloadParams params, String packageName) {
        // The package name is appended to the uri without encoding.
        return resolve(context, Uri.parse("market://details?id=" + packageName));
    }

    public static OpenResult resolve(Context context, Uri marketUri) {
        return start(context, new Intent(Intent.ACTION_VIEW, marketUri), 5, 6);
    }

    private static OpenResult start(Context context, Intent intent, int opened, int failed) {
        // NEW_TASK is needed because several callers pass the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first gives a failure code with reason 1, instead of
        // startActivity throwing ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return new OpenResult(failed, 1);
        }
        try {
            context.startActivity(intent);
            return new OpenResult(opened, 0);
        } catch (Exception e) {
            return new OpenResult(failed, 2);
        }
    }
}
