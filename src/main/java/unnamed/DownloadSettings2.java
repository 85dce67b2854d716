/*
 * Another interface with no members, separate from DownloadSettings.
 */
package unnamed;

public interface DownloadSettings2 {
}
