/*
 * Carries a numeric error code with a message by handing both to the CodedError constructor.
 */
package unnamed;

public class ApiError extends CodedError {
    public ApiError(int code, String message) {
        super(code, message);
    }
}
