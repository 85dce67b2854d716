package unnamed;

/**
 * Told of the status changes of every task.
 */
public interface GlobalDownloadListener extends ListenerCallback {
}
