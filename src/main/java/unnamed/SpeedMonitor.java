/*
 * Speed monitoring type that declares no methods for implementers.
 */
package unnamed;

public interface SpeedMonitor {
}
