package unnamed;

public interface PayCallback {
    void onSuccess(String orderNo);

    void onFailure();

    // PaymentHelper reports failure as onFailed(): the same event
    default void onFailed() {
        onFailure();
    }
}
