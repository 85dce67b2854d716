/*
 * Storage contract for task records: add, look up and remove by TaskKey, replace, clear, and set
 * options.
 */
package unnamed;

public interface TaskStore {

	TaskResult add(TaskInfo2 taskInfo);

	TaskInfo2 get(TaskKey taskKey);

	void clear();

	void setOptions(TaskOptions options);

	void update(TaskInfo2 oldTaskInfo, TaskInfo2 newTaskInfo);

	void remove(TaskKey removeKey);

}
