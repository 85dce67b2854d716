package unnamed;

/** Where an ImageRequestBuilder takes its image from. */
public interface ImageSource {
}
