package unnamed;

/**
 * Watches every task and logs its status changes.
 */
public class Monitor implements GlobalDownloadListener {
    @Override
    public void onStatusChanged(int status, DownloadInfo info, DownloadException e) {
        Logger.i("DownloadMonitor", info.getId() + " " + status + (e == null ? "" : " " + e.getErrorCode()));
    }
}
