/*
 * Callback variant of BaseCallback that delivers a single string result.
 */
package unnamed;

public interface StringCallback extends BaseCallback {
    void onResult(String str);
}
