/*
 * Gets either a client id on success or a code and message on failure.
 */
package unnamed;

public interface InitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
