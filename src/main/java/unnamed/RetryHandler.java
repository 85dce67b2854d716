/*
 * Marker type for retry handling that declares no methods to implement.
 */
package unnamed;

public interface RetryHandler {
}
