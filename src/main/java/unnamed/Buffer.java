package unnamed;

/** The bytes a ByteSink writes. */
public class Buffer {
}
