/*
 * Interface with no methods; nothing to implement.
 */
package unnamed;

public interface NetworkInterceptor {
}
