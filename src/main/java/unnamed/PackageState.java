/*
 * Carries a package name and an int state through a Parcel so it can be returned across a Binder
 * call; CREATOR rebuilds it on the receiving side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A package and its state, answered by ActivityCenter.getRecentTask. */
public class PackageState implements Parcelable {
	public String packageName;
	public int state;

	public PackageState() {
	}

	/**
	 * Must read in the order writeToParcel writes, string first and then int, or every later read
	 * shifts.
	 */
	protected PackageState(Parcel in) {
		packageName = in.readString();
		state = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeInt(state);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PackageState> CREATOR = new Creator<PackageState>() {
		@Override
		public PackageState createFromParcel(Parcel in) {
			return new PackageState(in);
		}

		@Override
		public PackageState[] newArray(int size) {
			return new PackageState[size];
		}
	};
}
