/*
 * Parcelable key/value pair. writeToParcel and the Parcel constructor must keep the same order,
 * key then value, because Parcel fields are read back by position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A configuration entry sent to ActivityCenter.setConfig. */
public class ConfigInfo implements Parcelable {
	public String key;
	public String value;

	public ConfigInfo() {
	}

	protected ConfigInfo(Parcel in) {
		key = in.readString();
		value = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcelable mechanism looks up this static field to rebuild instances and arrays.
	 */
	public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
		@Override
		public ConfigInfo createFromParcel(Parcel in) {
			return new ConfigInfo(in);
		}

		@Override
		public ConfigInfo[] newArray(int size) {
			return new ConfigInfo[size];
		}
	};
}
