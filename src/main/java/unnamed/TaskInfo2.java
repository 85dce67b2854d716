package unnamed;

/** A task entry held by a TaskStore. */
public class TaskInfo2 {
}
