/*
 * A BaseTask whose constructor sets priority 3 after the base defaults run.
 */
package unnamed;

public class HighPriorityTask extends BaseTask {
    public HighPriorityTask() {
        super();
        setPriority(3);
    }
}
