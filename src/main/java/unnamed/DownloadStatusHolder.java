/*
 * Interface with no methods declared; nothing to implement.
 */
package unnamed;

public interface DownloadStatusHolder {
}
