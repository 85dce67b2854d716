/*
 * Exercises AppLinkHandler's click paths with faked package resolution and reads the analytics
 * lines logged under the AnalyticsLogger tag. Setup initialises DownloadGlobals with the
 * application if it is absent and clears the log. Teardown removes the check_applink_mode setting
 * that one test sets. click builds a ClickEvent from JSON holding the download id, package name
 * and open url. handledBy makes an intent resolvable, installGame adds a launcher activity, and
 * nextStarted reads what was launched. The tests cover a deep link that opens, fallbacks to the
 * app and to the market, an open that is not confirmed while this app stays in front, and auto
 * open cancelling the notification.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;

import com.solrolor.lib.MainApplication;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLinkHandlerTest {
    private Context context;

    @Before
    public void setUp() {
        DownloadGlobals.initIfAbsent((MainApplication) RuntimeEnvironment.getApplication());
        context = DownloadGlobals.getAppContext();
        // Cleared so that events() returns only the lines logged by the current test.
        ShadowLog.clear();
    }

    @After
    public void clearSettings() {
        // The setting lives in the shared DownloadGlobals settings, so leaving it set would change
        // later tests.
        DownloadGlobals.getSettings().remove("check_applink_mode");
    }

    private static ClickEvent click(long id, String packageName, String url) throws Exception {
        // Save path /data/dl and file game.apk are what the market test later reads back from the
        // stored record.
        return new ClickEvent(id, new ClickActionTarget(new JSONObject().put("download_id", id)
                .put("package_name", packageName).put("open_url", url)), "/data/dl", "game.apk");
    }

    private void handledBy(Intent intent) {
        // Any activity info makes the intent resolve; its package and class names are not checked
        // by the tests.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static String events() {
        StringBuilder sb = new StringBuilder();
        // Joins the messages in log order, one per line, so tests can match exact event sequences.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsLogger")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private ComponentName installGame() throws Exception {
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        // A MAIN/LAUNCHER filter on this activity lets the package be launched by name when its
        // link fails.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    private Intent nextStarted() {
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void deepLinkClickOpensTheLinkAndLogsIt() throws Exception {
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")));
        // Returns true when something was opened, and the view intent carrying the link as data is
        // the one started.
        assertTrue(AppLinkHandler.handleClick(click(7, "com.example.game", "game://open")));
        assertEquals("game://open", nextStarted().getDataString());
        // Two events in order: the click, tagged click_by_sdk, then the url open, tagged by_url
        // with download_scene 0. The JSON encoding escapes the slashes in the url.
        assertEquals("applink_click 7 {\"open_url\":\"game:\\/\\/open\",\"package_name\":\"com.example.game\",\"applink_source\":\"click_by_sdk\"}\n"
                + "deeplink_url_open 7 {\"open_url\":\"game:\\/\\/open\",\"package_name\":\"com.example.game\",\"applink_source\":\"by_url\",\"download_scene\":0}\n",
                events());
    }

    @Test
    public void linkThatCannotOpenFallsBackToTheAppThenToTheMarket() throws Exception {
        ComponentName main = installGame();
        assertTrue(AppLinkHandler.handleClick(click(8, "com.example.game", "game://none")));
        assertEquals(main, nextStarted().getComponent());
        String events = events();
        assertTrue(events, events.contains("deeplink_url_open_fail 8 {\"open_url\":\"game:\\/\\/none\",\"package_name\":\"com.example.game\",\"applink_source\":\"by_url\",\"error_code\":1,"));
        assertTrue(events, events.contains("deeplink_app_open 8 {\"open_url\":\"game:\\/\\/none\",\"package_name\":\"com.example.game\",\"applink_source\":\"by_package\",\"error_code\":1,"));

        ClickEvent notInstalled = click(9, "com.example.other", null);
        // com.example.other has no url and no launcher activity, so the click opens nothing, and
        // the market open also fails until a market intent can resolve.
        assertFalse(AppLinkHandler.handleClick(notInstalled));
        assertFalse(AppLinkHandler.openMarket(notInstalled, 1));
        assertTrue(events(), events().contains("market_open_failed 9 {\"download_scene\":0,\"error_code\":1}"));

        // Once the market details intent resolves, openMarket succeeds and logs
        // market_open_success followed by ad_click.
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.other")));
        assertTrue(AppLinkHandler.openMarket(notInstalled, 1));
        assertEquals("market://details?id=com.example.other", nextStarted().getDataString());
        assertTrue(events(), events().contains("market_open_success 9 {\"download_scene\":0,\"applink_source\":\"open_market\"}\nad_click 9 1\n"));
        // The market open also stores a record for id 9 with the event's save path and type 4.
        ContextHolder record = ConfigLoader.getInstance().getTask(9);
        assertEquals("/data/dl", record.getSavePath());
        assertEquals(4, record.getType());
    }

    @Test
    public void openIsNotConfirmedWhileThisAppStaysInFront() throws Exception {
        // Mode 1 makes the handler check, after opening, whether this app is still in front.
        DownloadGlobals.getSettings().put("check_applink_mode", 1);
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")));
        // Reports this process as foreground, so the check finds the app still in front and logs
        // deeplink_failed with check_applink_result_by_sdk 1.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));

        assertTrue(AppLinkHandler.handleClick(click(10, "com.example.game", "game://open")));
        // Runs queued executor work first; the result is then awaited by polling the log.
        TaskExecutor.getInstance().flushPendingTasks();
        DownloadEventStoreTest.waitFor(() -> events().contains("deeplink_failed 10 {\"open_url\":\"game:\\/\\/open\",\"package_name\":\"com.example.game\",\"applink_source\":\"by_url\",\"download_scene\":0,\"check_applink_result_by_sdk\":1}"));
    }

    @Test
    public void autoOpenCancelsTheDownloadNotification() throws Exception {
        ComponentName main = installGame();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 12 matches the download id, and the manager must end up with no
        // notifications.
        manager.notify(12, new Notification.Builder(context, "downloads").setSmallIcon(android.R.drawable.stat_sys_download_done).build());
        // Built with no open url, so the handler opens by package, and the url passed to
        // handleAutoClick does not appear in the logged event.
        ContextHolder record = new ContextHolder(click(12, "com.example.game", null), "game.apk", "/data/dl");

        assertTrue(AppLinkHandler.handleAutoClick("game://unused", record));
        assertEquals(0, shadowOf(manager).size());
        assertEquals(main, nextStarted().getComponent());
        assertTrue(events(), events().contains("deeplink_app_open 12 {\"package_name\":\"com.example.game\",\"applink_source\":\"auto_by_package\",\"download_scene\":0}"));
    }
}
