/*
 * Wraps one PendingIntent so it can travel through a Parcel and be rebuilt by CREATOR on the other
 * side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.app.PendingIntent;

/** Holds a PendingIntent, answered by ActivityCenter.getProcessRecord. */
public class PendingIntentHolder implements Parcelable {
	public PendingIntent pendingIntent;

	public PendingIntentHolder() {
	}

	/**
	 * The OrNull helpers used here and in writeToParcel let a null pendingIntent round-trip as
	 * null instead of failing.
	 */
	protected PendingIntentHolder(Parcel in) {
		pendingIntent = PendingIntent.readPendingIntentOrNullFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, dest);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PendingIntentHolder> CREATOR = new Creator<PendingIntentHolder>() {
		@Override
		public PendingIntentHolder createFromParcel(Parcel in) {
			return new PendingIntentHolder(in);
		}

		@Override
		public PendingIntentHolder[] newArray(int size) {
			return new PendingIntentHolder[size];
		}
	};
}
