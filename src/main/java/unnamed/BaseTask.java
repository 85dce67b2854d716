package unnamed;

/** A task with a priority. */
public class BaseTask {

    int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
