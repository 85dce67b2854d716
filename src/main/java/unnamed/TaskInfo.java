/*
 * Carries a task id and the component of its base activity through a Parcel, rebuilt by CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.content.ComponentName;

/** A task of a plugin, answered by ActivityCenter.getTaskInfo. */
public class TaskInfo implements Parcelable {
	public int taskId;
	public ComponentName baseActivity;

	public TaskInfo() {
	}

	protected TaskInfo(Parcel in) {
		taskId = in.readInt();
		// ComponentName's static read and write helpers mark a null baseActivity, so null
		// round-trips; the int must stay read before it, matching writeToParcel.
		baseActivity = ComponentName.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(taskId);
		ComponentName.writeToParcel(baseActivity, dest);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
		@Override
		public TaskInfo createFromParcel(Parcel in) {
			return new TaskInfo(in);
		}

		@Override
		public TaskInfo[] newArray(int size) {
			return new TaskInfo[size];
		}
	};
}
