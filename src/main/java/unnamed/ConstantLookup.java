package unnamed;

import android.content.Context;
import android.os.Parcel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Data kept in a Parcel in a file of the app's files dir, one file per subclass. The file starts
 * with the version; a file written under another version is not read.
 */
public abstract class ConstantLookup {
	private final File file;

	public ConstantLookup(Context context) {
		this.file = new File(context.getFilesDir(), getClass().getName());
	}

	public abstract int getCurrentVersion();

	public abstract void readPersistenceData(Parcel parcel);

	public abstract void writePersistenceData(Parcel parcel);

	public void read() {
		if (!file.exists()) {
			return;
		}
		Parcel parcel = Parcel.obtain();
		try {
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(bytes);
			} finally {
				in.close();
			}
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			if (parcel.readInt() == getCurrentVersion()) {
				readPersistenceData(parcel);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parcel.recycle();
		}
	}

	public void save() {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInt(getCurrentVersion());
			writePersistenceData(parcel);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(parcel.marshall());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parcel.recycle();
		}
	}
}
