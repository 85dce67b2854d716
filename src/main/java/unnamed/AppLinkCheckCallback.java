/*
 * Receives the result of an AppLinkCheckManager check.
 */
package unnamed;

public interface AppLinkCheckCallback {
    void onResult(boolean result);
}
