package unnamed;

/** Base of the result callbacks. */
public interface BaseCallback {
}
