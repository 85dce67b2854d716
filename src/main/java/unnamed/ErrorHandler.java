/*
 * Receives the task, the DownloadException raised for it, and an id.
 */
package unnamed;

public interface ErrorHandler {
    void onError(DownloadInfo info, DownloadException e, int id);
}
