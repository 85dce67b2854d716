package unnamed;

/**
 * A listener of the tasks started through Dispatcher.
 */
public interface Listener extends ListenerCallback {
}
