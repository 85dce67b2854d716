package unnamed;

/**
 * A snapshot of a task: its status and bytes at the time it was taken.
 */
public class DownloadRecord {
    private final int status;
    private final long curBytes;
    private final long totalBytes;

    public DownloadRecord(DownloadInfo info) {
        this.status = info.getStatus();
        this.curBytes = info.getCurBytes();
        this.totalBytes = info.getTotalBytes();
    }
}
