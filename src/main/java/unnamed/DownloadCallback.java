/*
 * Callback with a single notification that takes no arguments.
 */
package unnamed;

public interface DownloadCallback {
    void onNotify();
}
