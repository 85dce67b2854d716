package unnamed;

/** A started image load, returned by ImageRequestBuilder.into/load. */
public interface ImageRequest {
}
