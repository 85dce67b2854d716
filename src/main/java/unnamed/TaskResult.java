package unnamed;

/** The result of TaskStore.add. */
public class TaskResult {
}
