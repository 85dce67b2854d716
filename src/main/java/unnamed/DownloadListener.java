/*
 * A ListenerCallback subtype with no methods of its own.
 */
package unnamed;

public interface DownloadListener extends ListenerCallback {
}
