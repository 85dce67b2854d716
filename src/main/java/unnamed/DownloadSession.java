package unnamed;

/**
 * The live task of a download: the builder its run uses.
 */
public class DownloadSession {
    private final DownloadTaskBuilder task;

    public DownloadSession(DownloadTaskBuilder task) {
        this.task = task;
    }
}
