package unnamed;

/** Extra options for ImageRequestBuilder.load. */
public class ImageOptions {
}
