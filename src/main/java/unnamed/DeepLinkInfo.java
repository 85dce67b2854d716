/*
 * Immutable holder of a deep-link url string.
 */
package unnamed;

public class DeepLinkInfo {
    private final String url;

    public DeepLinkInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
