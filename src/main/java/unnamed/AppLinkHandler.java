/*
 * Opens an app from an ad or download click and reports each step to analytics. handleClick,
 * handleNotificationClick and handleDialogClick log an applink_click and try the deep-link URL.
 * When the resolver returns code 2 they retry by package name, then route the final code to one of
 * the report methods. handleAutoClick resolves URL and package in a single call. The report
 * methods stamp their source onto the shared params object and, for successful opens, either start
 * an AppLinkCheckManager check or notify the event listener, depending on bits of the
 * check_applink_mode setting. openMarket and openMarketBackup do the same for the app market and
 * save a local record through onMarketSuccess.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 方案唤醒跳转策略
 */
public class AppLinkHandler {

    /**
     * 点击方案跳转
     *
     * @return 是否触发了方案跳转（true 触发了方案打开，false 未触发）
     */
    public static boolean handleClick(@NonNull ClickEvent clickEvent) {
        //深度链接信息
        DeepLinkInfo deepLinkInfo = clickEvent.target.getDeepLinkInfo();
        //跳转链接
        String url = deepLinkInfo == null ? null : deepLinkInfo.getUrl();

        // One params object is built here and handed to every later report. The report methods
        // overwrite applink_source and add keys such as error_code, so an error_code written by a
        // URL failure is still in the object when the package result is reported.
        JSONObject params = ClickLogParams.fillParams(new JSONObject(), clickEvent);
        // This source value is only what the applink_click event carries; each report method below
        // replaces it with its own source string.
        JsonUtils.put(params, "applink_source", "click_by_sdk");
        //上报点击
        AnalyticsLogger.getInstance().logEvent("applink_click", params, clickEvent);

        //解析跳转链接
        OpenResult openResult = AppLinkResolver.resolve(url, clickEvent);
        // 如果跳转链接解析失败，则按包名打开应用
        if (openResult.getCode() == 2) {
            // With a null or empty url no URL was actually tried, so no URL failure is reported
            // and only the package fallback runs.
            if (!TextUtils.isEmpty(url)) {
                // 上报深链 URL 打开失败
                reportDeeplinkUrlOpenFailure("by_url", openResult, params, clickEvent);
            }
            //按包名打开应用
            openResult = AppLinkResolver.resolve(DownloadGlobals.getAppContext(), clickEvent.target.getPackageName(), clickEvent);
        }
        //检查此条下载记录是否在本地缓存中，如果不存在，额外上报一条link_ad_click_event
        boolean recordNotFound = isTaskMissing(clickEvent.id);
        // Set when the ad click was already logged for a missing record, so the type-2 ad click
        // below is not logged a second time. Example: record missing, link_ad_click_event is 1,
        // the URL opens with code 1; logAdClick(id, 0) runs and logAdClick(id, 2) is skipped.
        boolean alreadyResponse = false;
        //如果配置link_ad_click_event == 1，且丢失记录，上报一次link_ad_event
        if (recordNotFound && DownloadGlobals.getSettings().optInt("link_ad_click_event") == 1) {
            // Only a ClickActionTarget gets its status updated; for other target types the ad
            // click is still logged.
            if (clickEvent.target instanceof ClickActionTarget) {
                //更新状态
                ((ClickActionTarget) clickEvent.target).setStatus(4);
            }
            AnalyticsLogger.getInstance().logAdClick(clickEvent.id, 0);
            alreadyResponse = true;
        }

        // Codes 1 and 3 are successful opens by URL and by package, and 4 is a failed package
        // open. Any other code, including a 2 returned by the package fallback, is only logged as
        // an error.
        switch (openResult.getCode()) {
            case 1:
                // 应用跳转 URL 成功
                // 上报深链 URL 打开成功
                reportDeeplinkUrlOpen("by_url", params, clickEvent);
                break;
            case 3:
                // 通过包名打开应用成功
                // 上报深链 App 打开成功
                reportDeeplinkAppOpen("by_package", params, clickEvent);
                break;
            case 4:
                // 通过包名打开应用失败
                // 上报深链 App 打开失败
                reportDeeplinkAppOpenFailure("by_package", openResult, params, clickEvent);
                break;
            default:
                ErrorLogger.getInstance().logError("AppLinkClick default");
                break;
        }

        //开关控制的ApplinkAdclick上报
        if (!alreadyResponse && (openResult.getCode() == 1 || openResult.getCode() == 3)) {
            // Logged only when shouldReportAdClick allows it; see the rule there.
            if (shouldReportAdClick(clickEvent)) {
                AnalyticsLogger.getInstance().logAdClick(clickEvent.id, 2);
            }
        }
        //返回是否触发了跳转
        return openResult.getCode() == 1 || openResult.getCode() == 3;
    }

    /**
     * Same URL-then-package flow as handleClick for a notification click, with notify_ sources. It
     * checks no local record, logs no ad click and returns nothing.
     */
    public static void handleNotificationClick(@NonNull ContextHolder context) {
        String url = context.getUrl();
        JSONObject params = ClickLogParams.fillParams(new JSONObject(), context);
        JsonUtils.put(params, "applink_source", "notify_click_by_sdk");
        AnalyticsLogger.getInstance().logEvent("applink_click", params, context);

        OpenResult openResult = AppLinkResolver.resolve(url, context);
        if (openResult.getCode() == 2) {
            if (!TextUtils.isEmpty(url)) {
                reportDeeplinkUrlOpenFailure("notify_by_url", openResult, params, context);
            }
            openResult = AppLinkResolver.resolve(DownloadGlobals.getAppContext(), context.getPackageName(), context);
        }

        switch (openResult.getCode()) {
            case 1:
                reportDeeplinkUrlOpen("notify_by_url", params, context);
                break;
            case 3:
                reportDeeplinkAppOpen("notify_by_package", params, context);
                break;
            case 4:
                reportDeeplinkAppOpenFailure("notify_by_package", openResult, params, context);
                break;
            default:
                ErrorLogger.getInstance().logError("AppLinkClickNotification default");
                break;
        }
    }

    /**
     * A null context is ignored. The stored URL is used only when the app_link_opt setting is 1.
     * Otherwise url stays null, no URL failure is reported, and the outcome depends on what the
     * resolver returns for a null URL and on the package fallback.
     */
    public static void handleDialogClick(ContextHolder context) {
        if (context == null) return;
        String url = null;
        if (SettingsStore.getInstance().getInt("app_link_opt") == 1) {
            url = context.getUrl();
        }
        JSONObject params = ClickLogParams.fillParams(new JSONObject(), context);
        JsonUtils.put(params, "applink_source", "dialog_click_by_sdk");
        AnalyticsLogger.getInstance().logEvent("applink_click", params, context);

        OpenResult openResult = AppLinkResolver.resolve(url, context);
        if (openResult.getCode() == 2) {
            if (!TextUtils.isEmpty(url)) {
                reportDeeplinkUrlOpenFailure("dialog_by_url", openResult, params, context);
            }
            openResult = AppLinkResolver.resolve(DownloadGlobals.getAppContext(), context.getPackageName(), context);
        }

        switch (openResult.getCode()) {
            case 1:
                reportDeeplinkUrlOpen("dialog_by_url", params, context);
                break;
            case 3:
                reportDeeplinkAppOpen("dialog_by_package", params, context);
                break;
            case 4:
                reportDeeplinkAppOpenFailure("dialog_by_package", openResult, params, context);
                break;
            default:
                ErrorLogger.getInstance().logError("AppLinkClickDialog default");
                break;
        }
    }

    /**
     * Returns true only for codes 1 and 3. It stops early when ClickGuard disallows the context
     * type, or when both the argument url and the stored URL are empty. The url argument takes
     * part only in that check: resolution uses context.getUrl() and the package name in one call,
     * with no separate fallback step.
     */
    public static boolean handleAutoClick(String url, @NonNull ContextHolder context) {
        //拒绝自动拉起时不处理
        if (!ClickGuard.isAllowed(context.getType())) return false;

        if (TextUtils.isEmpty(context.getUrl()) && TextUtils.isEmpty(url)) {
            return false;
        }
        //取消对应下载通知
        com.ss.android.socialbase.downloader.notification.DownloadNotificationManager.getInstance().cancelNotification(context.getId());

        JSONObject params = new JSONObject();
        ClickLogParams.fillParams(params, context);
        JsonUtils.put(params, "applink_source", "auto_click");
        AnalyticsLogger.getInstance().logEvent("applink_click", params, context);

        OpenResult openResult = AppLinkResolver.resolve(context, context.getUrl(), context.getPackageName());
        switch (openResult.getCode()) {
            case 1:
                reportDeeplinkUrlOpen("auto_by_url", params, context);
                return true;
            case 2:
                reportDeeplinkUrlOpenFailure("auto_by_url", openResult, params, context);
                return false;
            case 3:
                reportDeeplinkAppOpen("auto_by_package", params, context);
                return true;
            case 4:
                reportDeeplinkAppOpenFailure("auto_by_package", openResult, params, context);
                return false;
        }
        // Any code other than 1 to 4 returns false without a report.
        return false;
    }

    /**
     * 上报深链 App 打开成功
     *
     * @param source  来源
     * @param params  参数
     * @param context 上下文
     */
    public static void reportDeeplinkAppOpen(String source, @NonNull JSONObject params, @NonNull final DownloadParams context) {
        // Writes into the caller's params object, so the keys set here remain there after return.
        JsonUtils.put(params, "applink_source", source);
        JsonUtils.put(params, "download_scene", context.getDownloadScene());
        AnalyticsLogger.getInstance().logEvent("deeplink_app_open", params, context);

        //按来源通知打开结果
        switch (source) {
            // Only the four package sources go on to the check or notify step; any other source is
            // only logged. source must not be null, because a switch on a null String throws
            // NullPointerException.
            case "notify_by_package":
            case "auto_by_package":
            case "by_package":
            case "dialog_by_package":
                // Bit value 1 of check_applink_mode selects the result check instead of an
                // immediate notifyOpen. For example, mode 5 sets bits 1 and 4, so both this check
                // and the market check in onMarketSuccess run, while mode 4 leads here to
                // notifyOpen.
                if ((DownloadGlobals.getSettings().optInt("check_applink_mode") & 1) != 0) {
                    JsonUtils.put(params, "check_applink_result_by_sdk", 1);
                    AppLinkCheckManager.getInstance().check(new AppLinkCheckCallback() {
                        @Override
                        public void onResult(final boolean result) {
                            // The callback logs with the same params object, which by then carries
                            // check_applink_result_by_sdk = 1. Only a positive result reaches the
                            // interceptor.
                            AnalyticsLogger.getInstance().logEvent(result ? "deeplink_success" : "deeplink_failed", params, context);
                            if (result) {
                                DownloadGlobals.getInterceptorCallback().intercept(
                                        DownloadGlobals.getAppContext(),
                                        context.getDownloadId(),
                                        context.getFileName(),
                                        context.getSavePath(),
                                        context.getPackageName(), 0);
                            }
                        }
                    });
                } else {
                    DownloadGlobals.getEventListener().notifyOpen(
                            DownloadGlobals.getAppContext(),
                            context.getDownloadId(),
                            context.getFileName(),
                            context.getSavePath(),
                            context.getPackageName(), source);
                }
                break;
        }
    }

    /**
     * 上报深链 URL 打开成功
     *
     * @param source  来源
     * @param params  参数
     * @param context 上下文
     */
    public static void reportDeeplinkUrlOpen(String source, @NonNull JSONObject params, @NonNull final DownloadParams context) {
        // Mirrors reportDeeplinkAppOpen, but logs deeplink_url_open and reacts only to the four
        // URL sources; the check and notify steps are identical.
        JsonUtils.put(params, "applink_source", source);
        JsonUtils.put(params, "download_scene", context.getDownloadScene());
        AnalyticsLogger.getInstance().logEvent("deeplink_url_open", params, context);

        switch (source) {
            case "notify_by_url":
            case "auto_by_url":
            case "by_url":
            case "dialog_by_url":
                if ((DownloadGlobals.getSettings().optInt("check_applink_mode") & 1) != 0) {
                    JsonUtils.put(params, "check_applink_result_by_sdk", 1);
                    AppLinkCheckManager.getInstance().check(new AppLinkCheckCallback() {
                        @Override
                        public void onResult(final boolean result) {
                            AnalyticsLogger.getInstance().logEvent(result ? "deeplink_success" : "deeplink_failed", params, context);
                            if (result) {
                                DownloadGlobals.getInterceptorCallback().intercept(
                                        DownloadGlobals.getAppContext(),
                                        context.getDownloadId(),
                                        context.getFileName(),
                                        context.getSavePath(),
                                        context.getPackageName(), 0);
                            }
                        }
                    });
                } else {
                    DownloadGlobals.getEventListener().notifyOpen(
                            DownloadGlobals.getAppContext(),
                            context.getDownloadId(),
                            context.getFileName(),
                            context.getSavePath(),
                            context.getPackageName(), source);
                }
                break;
        }
    }

    /**
     * 上报深链 App 打开失败
     *
     * @param source     来源
     * @param openResult 打开结果
     * @param params     参数
     * @param context    上下文
     */
    public static void reportDeeplinkAppOpenFailure(String source, @NonNull OpenResult openResult, @NonNull JSONObject params, @NonNull final DownloadParams context) {
        // Only logs. Unlike the success reports, it starts no check and notifies no listener;
        // error_code comes from the resolver's result.
        JsonUtils.put(params, "applink_source", source);
        JsonUtils.put(params, "error_code", openResult.getErrorCode());
        JsonUtils.put(params, "download_scene", context.getDownloadScene());
        AnalyticsLogger.getInstance().logEvent("deeplink_app_open_fail", params, context);
    }

    /**
     * 上报深链 URL 打开失败
     *
     * @param source     来源
     * @param openResult 打开结果
     * @param params     参数
     * @param context    上下文
     */
    public static void reportDeeplinkUrlOpenFailure(String source, @NonNull OpenResult openResult, @NonNull JSONObject params, @NonNull final DownloadParams context) {
        // The handlers call this before the package fallback, so the keys it writes into params
        // carry over into the report of the fallback result.
        JsonUtils.put(params, "applink_source", source);
        JsonUtils.put(params, "error_code", openResult.getErrorCode());
        JsonUtils.put(params, "download_scene", context.getDownloadScene());
        AnalyticsLogger.getInstance().logEvent("deeplink_url_open_fail", params, context);
    }

    /**
     * 是否触发上报applinkadclick
     */
    private static boolean shouldReportAdClick(ClickEvent clickEvent) {
        // && binds tighter than ||, so this reads as (enabled and not enabled for this id and
        // download id) or forced. A forced mode reports regardless of the other two checks.
        AppLinkMode appLinkMode = AppLinkMode.getInstance();
        return appLinkMode.isEnabled() && !appLinkMode.isEnabledFor(clickEvent.id, clickEvent.target.getDownloadId())
                || appLinkMode.isForced();
    }

    /**
     * 打开应用市场，并上报点击
     * <p>
     * 注意，打开成功时
     * {@link AppLinkHandler#onMarketSuccess(String, JSONObject, ClickEvent, boolean)}
     * 还会向外传递打开结果，并在本地保存下载记录
     *
     * @param clickEvent 下载链接
     * @param clickType  点击类型
     * @return 是否打开成功
     */
    public static boolean openMarket(@NonNull ClickEvent clickEvent, int clickType) {
        final JSONObject params = new JSONObject();
        JsonUtils.put(params, "download_scene", clickEvent.getDownloadScene());
        AnalyticsLogger.getInstance().logEvent("market_click_open", params, clickEvent);
        final OpenResult openResult = AppLinkResolver.resolve(DownloadGlobals.getAppContext(), clickEvent, clickEvent.target.getPackageName());
        // The resolver's path joined with open_market becomes the source. onMarketSuccess compares
        // it with the plain open_market string to decide whether to try a backup open.
        final String source = JsonUtils.join(openResult.getPath(), "open_market");
        // Code 5 runs onMarketSuccess and then falls through into case 7, so both codes log the ad
        // click with clickType and return true. Code 6 logs market_open_failed and falls through
        // to default, so it returns false like every other code.
        switch (openResult.getCode()) {
            case 5:
                // 打开应用市场成功
                onMarketSuccess(source, params, clickEvent, true);
            case 7:
                AnalyticsLogger.getInstance().logAdClick(clickEvent.id, clickType);
                return true;
            case 6:
                // 打开应用市场失败
                JsonUtils.put(params, "error_code", openResult.getErrorCode());
                JsonUtils.put(params, "download_scene", clickEvent.getDownloadScene());
                AnalyticsLogger.getInstance().logEvent("market_open_failed", params, clickEvent);
            default:
                return false;
        }
    }

    /**
     * @param source     打点来源
     * @param params     打点参数
     * @param clickEvent 下载链接
     * @param logSuccess 是否上报成功
     */
    public static void onMarketSuccess(String source, @Nullable JSONObject params, final ClickEvent clickEvent, boolean logSuccess) {
        // Any exception in this body is logged and swallowed. A failure before saveRecord
        // therefore writes no local record, and the caller gets no signal.
        try {
            // A null params is replaced with a new object; a given object is mutated in place.
            if (params == null) params = new JSONObject();
            JsonUtils.put(params, "applink_source", source);
            JsonUtils.put(params, "download_scene", clickEvent.getDownloadScene());
            if (logSuccess) {
                AnalyticsLogger.getInstance().logEvent("market_open_success", params, clickEvent);
            }
            // Bit value 4 of check_applink_mode selects the market check; otherwise the listener
            // is told of the open at once.
            if ((DownloadGlobals.getSettings().optInt("check_applink_mode") & 4) != 0) {
                // A separate final variable is needed because params is reassigned above and so
                // cannot be captured by the anonymous callback.
                final JSONObject finalParams = params;
                AppLinkCheckManager.getInstance().checkMarket(new AppLinkCheckCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (!result && !"open_market".equals(source)) {
                            openMarketBackup(AppLinkResolver.resolve(DownloadGlobals.getAppContext(), Uri.parse("market://details?id=" + clickEvent.getPackageName())), clickEvent, false);
                        }
                        AnalyticsLogger.getInstance().logDelayEvent(result ? "market_delay_success" : "market_delay_failed", finalParams, clickEvent);
                        if (result) {
                            DownloadGlobals.getInterceptorCallback().intercept(
                                    DownloadGlobals.getAppContext(),
                                    clickEvent.target,
                                    clickEvent.savePath,
                                    clickEvent.fileName,
                                    clickEvent.target.getPackageName(),
                                    2);
                        }
                    }
                });
            } else {
                DownloadGlobals.getEventListener().notifyOpen(
                        DownloadGlobals.getAppContext(),
                        clickEvent.target,
                        clickEvent.savePath,
                        clickEvent.fileName,
                        clickEvent.target.getPackageName(), source);
            }

            //本地保存记录
            final ContextHolder recordModel = new ContextHolder(clickEvent.target, clickEvent.fileName, clickEvent.savePath);
            // The record is saved right after the check is started or the listener notified, and
            // does not depend on the check's result.
            recordModel.setStatus(2);
            recordModel.setTimestamp(System.currentTimeMillis());
            recordModel.setType(4);
            recordModel.setScene(2);
            ConfigLoader.getInstance().saveRecord(recordModel);
        } catch (Exception e) {
            ErrorLogger.getInstance().logException(e, "onMarketSuccess");
        }
    }

    /**
     * 备份打开应用市场
     *
     * @param openResult 上次打开应用市场的结果
     * @param clickEvent 下载项目
     * @param logSuccess 是否打点成功
     */
    public static void openMarketBackup(OpenResult openResult, final ClickEvent clickEvent, final boolean logSuccess) {
        // Only codes 5 and 6 are handled; any other code does nothing. params is tagged as a
        // backup attempt, and onMarketSuccess adds the source and scene to it.
        String source = JsonUtils.join(openResult.getPath(), "open_market");
        final JSONObject params = new JSONObject();
        JsonUtils.put(params, "ttdownloader_type", "backup");
        switch (openResult.getCode()) {
            case 5:
                onMarketSuccess(source, params, clickEvent, logSuccess);
                break;
            case 6:
                JsonUtils.put(params, "error_code", openResult.getErrorCode());
                JsonUtils.put(params, "download_scene", clickEvent.getDownloadScene());
                AnalyticsLogger.getInstance().logEvent("market_open_failed", params, clickEvent);
                break;
        }
    }

    /*
      检查存储记录是否存在
     */
    public static boolean isTaskMissing(long id) {
        // True when ConfigLoader holds no task for this id; handleClick uses it to decide on the
        // extra ad click.
        return ConfigLoader.getInstance().getTask(id) == null;
    }

}
