package unnamed;

/**
 * Told of every status change of a task (DownloadInfo.STATUS_*); e is set for STATUS_FAILED.
 */
public interface ListenerCallback {
    void onStatusChanged(int status, DownloadInfo info, DownloadException e);
}
