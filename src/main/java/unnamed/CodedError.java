package unnamed;

/** An error with a numeric code. */
public class CodedError extends Exception {

    public CodedError(int code, String message) {
        super(message);
    }
}
