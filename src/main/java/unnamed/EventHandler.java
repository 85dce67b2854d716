/*
 * Class with no fields or methods, so instances carry nothing.
 */
package unnamed;

public class EventHandler {
}
