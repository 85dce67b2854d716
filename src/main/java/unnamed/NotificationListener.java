/*
 * A ListenerCallback subtype adding no methods to onStatusChanged.
 */
package unnamed;

public interface NotificationListener extends ListenerCallback {
}
