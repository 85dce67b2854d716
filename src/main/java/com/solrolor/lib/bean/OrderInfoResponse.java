/*
 * Order state from the server: status, price type, a bit mask of payment methods, end time and
 * date, free flags and days, a login flag and the purchasable options. It has setters as well as
 * getters, so code can also build or adjust one locally; enddate has a setter only.
 * RewardPayDialog reads paytype and payinfo to build its option list.
 */
package com.solrolor.lib.bean;

import java.util.List;

public class OrderInfoResponse {

    private int status;
    private int pricetype;
    /**
     * Bit mask that RewardPayDialog tests: bit 0 enables the first method and bit 1 the second, so
     * 3 enables both.
     */
    private int paytype;
    private long endtime;
    private String enddate;
    private int isFree;
    private long mfday;
    private int isf;
    private int islogin;
    /**
     * When this is null, RewardPayDialog returns without showing a dialog.
     */
    private List<PayinfoBean> payinfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPricetype() {
        return pricetype;
    }

    public void setPricetype(int pricetype) {
        this.pricetype = pricetype;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getMfday() {
        return mfday;
    }

    public void setMfday(long mfday) {
        this.mfday = mfday;
    }

    public int getIsf() {
        return isf;
    }

    public void setIsf(int isf) {
        this.isf = isf;
    }

    public int getIslogin() {
        return islogin;
    }

    public List<PayinfoBean> getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(List<PayinfoBean> payinfo) {
        this.payinfo = payinfo;
    }

    /**
     * One purchasable option; RewardPayDialog shows its title and price and passes pricetype,
     * price and title to PayActivity.
     */
    public static class PayinfoBean {

        private String title;
        private int pricetype;
        private String price;
        /**
         * RewardPayDialog does not check this per-option paytype; it uses the order-level mask
         * instead.
         */
        private int paytype;
        private int days;

        public PayinfoBean() {
        }

        /**
         * Lets code build an option list locally, for example through setPayinfo.
         */
        public PayinfoBean(String title, int pricetype, String price, int paytype, int days) {
            this.title = title;
            this.pricetype = pricetype;
            this.price = price;
            this.paytype = paytype;
            this.days = days;
        }

        public String getTitle() {
            return title;
        }

        public int getPricetype() {
            return pricetype;
        }

        public String getPrice() {
            return price;
        }

        public int getPaytype() {
            return paytype;
        }
    }
}
