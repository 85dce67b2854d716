/*
 * Returns a fresh anonymous DownloadSettings2 on each call, overriding nothing.
 */
package unnamed;

public class SettingsFactory {
    public static DownloadSettings2 create() {
        return new DownloadSettings2() {
        };
    }
}
