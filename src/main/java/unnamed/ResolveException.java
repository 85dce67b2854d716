/*
 * Unchecked exception that carries only a message.
 */
package unnamed;

public class ResolveException extends RuntimeException {
    public ResolveException(String message) {
        super(message);
    }
}
