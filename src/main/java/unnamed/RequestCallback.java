package unnamed;

/** Receives the result of ImageRequestBuilder.load. */
public interface RequestCallback {
}
