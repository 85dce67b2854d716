/*
 * Sends a Bundle of settings through a Parcel as a single field; CREATOR rebuilds it on the
 * receiving side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Bundle;

/** Settings sent to ActivityCenter.setSettings. */
public class SettingsInfo implements Parcelable {
	public Bundle values;

	public SettingsInfo() {
	}

	protected SettingsInfo(Parcel in) {
		// Uses this class's loader so that Parcelable values inside the bundle can be
		// unmarshalled; a null bundle written by writeToParcel reads back as null.
		values = in.readBundle(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(values);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SettingsInfo> CREATOR = new Creator<SettingsInfo>() {
		@Override
		public SettingsInfo createFromParcel(Parcel in) {
			return new SettingsInfo(in);
		}

		@Override
		public SettingsInfo[] newArray(int size) {
			return new SettingsInfo[size];
		}
	};
}
