package unnamed;

/** The key a TaskStore looks a task up by. */
public class TaskKey {
}
