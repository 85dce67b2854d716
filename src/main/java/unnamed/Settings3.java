/*
 * Settings type that declares no methods, usable only as a marker type.
 */
package unnamed;

public interface Settings3 {
}
