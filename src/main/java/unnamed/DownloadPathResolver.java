/*
 * Interface with no methods; implementations need to define nothing.
 */
package unnamed;

public interface DownloadPathResolver {
}
