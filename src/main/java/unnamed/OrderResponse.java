/*
 * Data holder for an order reply: a code, an order number and info, plus the payment parameters
 * grouped in nested WxPayParams, all as public mutable fields.
 */
package unnamed;

public class OrderResponse {
    public int code;
    public String orderNo;
    public String orderInfo;
    public WxPayParams wxPayParams;

    public static class WxPayParams {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
