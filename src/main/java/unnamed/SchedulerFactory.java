/*
 * Creates a new, memberless anonymous Scheduler; each call returns a distinct object.
 */
package unnamed;

public class SchedulerFactory {
    public static Scheduler create() {
        return new Scheduler() {
        };
    }
}
