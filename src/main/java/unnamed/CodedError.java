package unnamed;

/** An error with a numeric code. */
public class CodedError extends Exception {

    public final int code;

    public CodedError(int code, String message) {
        super(message);
        this.code = code;
    }
}
