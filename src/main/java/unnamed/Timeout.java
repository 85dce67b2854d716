package unnamed;

/** The timeout of a ByteSink. */
public class Timeout {
}
