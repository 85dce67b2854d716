package unnamed;

/** Options of a TaskStore. */
public class TaskOptions {
}
