/*
 * Holds one process-wide order number and callback, and turns a boolean pay result into onSuccess
 * with the stored order number or into onFailure.
 */
package unnamed;

public class PayManager {
    private static final PayManager instance = new PayManager();
    private String orderNo;
    private PayCallback callback;

    public static PayManager getInstance() {
        return instance;
    }

    public PayManager setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing while no callback is set; the order number passed is whatever setOrderNo stored
     * last, possibly null.
     */
    public void setPayResult(boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(orderNo);
        } else {
            callback.onFailure();
        }
    }
}
