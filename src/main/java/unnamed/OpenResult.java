package unnamed;

/**
 * Outcome of an open: 1/2 deep link opened/not, 3/4 app opened/not, 5/6 market opened/not.
 * The error code is 1 when nothing on the device handles the intent, 2 when starting it failed.
 */
public class OpenResult {
    private final int code;
    private final int errorCode;

    public OpenResult(int code, int errorCode) {
        this.code = code;
        this.errorCode = errorCode;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The way a market was opened; none besides the plain market link. */
    public String getPath() {
        return null;
    }
}
