/*
 * Empty interface; Dispatcher.download accepts one as a parameter.
 */
package unnamed;

public interface DownloadConfig {
}
