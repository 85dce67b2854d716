/*
 * Three listener kinds, in ordinal order MAIN, SUB, NOTIFICATION.
 */
package unnamed;

public enum ListenerType {
    MAIN, SUB, NOTIFICATION
}
