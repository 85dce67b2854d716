/*
 * Keeps splash advertising settings in static fields shared across the process, refreshed from the
 * response that DataCache holds. loadConfig clears the app and ad ids, then copies the proportion
 * list and per-type ids for ad types 0 and 2 from the cached response. isAdTypeEnabled reloads
 * first and then checks the proportions for one subtype.
 */
package unnamed;

import android.content.Context;

import com.solrolor.lib.DataCache;
import com.solrolor.lib.bean.GetSplashADResponse;

import java.util.List;

public class SplashAdConfig {
    public static int defaultAdType = 1;
    public static String adTypeZeroAdId = "";
    public static String adTypeZeroSecondAdId = "";
    public static String adTypeTwoAdId = "";
    public static String adTypeTwoSecondAdId = "";
    public static String adTypeZeroAppId = "";
    public static String adTypeTwoAppId = "";
    public static String fenshenAdId = "";
    public static String adTypeTwoFenshenAdId = "";
    public static int splashShowCount = 0;
    public static int lastShownDay = -1;
    public static int maxSplashCount = 3;
    public static int splashRetryCount = 2;
    public static int defaultProportion = 1;
    public static List<GetSplashADResponse.ProportionsBean> proportions;

    public static void loadConfig(Context ctx) {
        // Only the four app and ad ids are cleared here; the second and fenshen ids keep earlier
        // values unless an entry below replaces them.
        if (ctx.getPackageName().equals(NameDecoder.decode(""))) {
            adTypeZeroAppId = "";
            adTypeZeroAdId = "";
            adTypeTwoAppId = "";
            adTypeTwoAdId = "";
        } else {
            adTypeZeroAppId = "";
            adTypeZeroAdId = "";
            adTypeTwoAppId = "";
            adTypeTwoAdId = "";
        }
        try {
            GetSplashADResponse adResp = DataCache.getSplashAd(ctx);
            if (adResp != null) {
                // A response without proportions keeps the list from an earlier load.
                if (adResp.getProportions() != null) {
                    proportions = adResp.getProportions();
                }
                if (adResp.getNsplashs() != null) {
                    // An entry counts only with non-empty app and ad ids; a later entry of the
                    // same type overwrites an earlier one, and types other than 0 and 2 are
                    // ignored.
                    for (GetSplashADResponse.NsplashsBean nspash : adResp.getNsplashs()) {
                        String appId = nspash.getAppId();
                        String adId = nspash.getSplashAdId();
                        if (!appId.isEmpty() && !adId.isEmpty()) {
                            if (nspash.getAdtype() == 0) {
                                adTypeZeroAppId = appId;
                                adTypeZeroAdId = adId;
                                adTypeZeroSecondAdId = nspash.getSplashSecondAdId();
                                fenshenAdId = nspash.getSplashFenshenAdId();
                            } else if (nspash.getAdtype() == 2) {
                                adTypeTwoAppId = appId;
                                adTypeTwoAdId = adId;
                                adTypeTwoSecondAdId = nspash.getSplashSecondAdId();
                                adTypeTwoFenshenAdId = nspash.getSplashFenshenAdId();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null id in the response, is logged and swallowed, leaving the
            // fields already set as they are.
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no proportions have ever been loaded. Otherwise it returns true only if
     * some entry has this subtype, ad type 0 or 2 and a proportion above 0. Example: a single
     * entry with subtype 1, ad type 2 and proportion 0 gives false for type 1.
     */
    public static boolean isAdTypeEnabled(Context ctx, int type) {
        loadConfig(ctx);
        if (proportions != null) {
            for (GetSplashADResponse.ProportionsBean p : proportions) {
                if (p.getSubtype() == type && ((p.getAdtype() == 2 || p.getAdtype() == 0) && p.getProportion() > 0)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
