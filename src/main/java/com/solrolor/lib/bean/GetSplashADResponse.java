/*
 * Read-only splash ad response. It holds an isad flag, a list of entries that tie a subtype and ad
 * type to a proportion, and a list of splash settings, each with an app id, an ad type and three
 * ad ids.
 */
package com.solrolor.lib.bean;

import java.util.List;

public class GetSplashADResponse {

    private int isad;
    /**
     * Nothing here sets the lists; they stay null unless deserialisation fills them, so callers
     * must check before iterating.
     */
    private List<ProportionsBean> proportions;
    private List<NsplashsBean> nsplashs;

    public int getIsad() {
        return isad;
    }

    public List<ProportionsBean> getProportions() {
        return proportions;
    }

    public List<NsplashsBean> getNsplashs() {
        return nsplashs;
    }

    /**
     * Gives one integer proportion per subtype and ad type pair.
     */
    public static class ProportionsBean {

        private int subtype;
        private int adtype;
        private int proportion;

        public int getSubtype() {
            return subtype;
        }

        public int getAdtype() {
            return adtype;
        }

        public int getProportion() {
            return proportion;
        }
    }

    /**
     * Each entry holds three separate ad id strings next to its app id.
     */
    public static class NsplashsBean {

        private String appId;
        private String splashAdId;
        private int adtype;
        private String splashSecondAdId;
        private String splashFenshenAdId;

        public String getAppId() {
            return appId;
        }

        public String getSplashAdId() {
            return splashAdId;
        }

        public int getAdtype() {
            return adtype;
        }

        public String getSplashSecondAdId() {
            return splashSecondAdId;
        }

        public String getSplashFenshenAdId() {
            return splashFenshenAdId;
        }
    }
}
