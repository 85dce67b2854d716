/*
 * Keeps a map from package name to an integer version, persisted through an anonymous
 * ConstantLookup subclass that writes and reads the map with a Parcel. Every accessor calls read()
 * before touching the map, and the two mutators call save() afterwards.
 */
package com.jalsavel.lib.inface;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import com.solrolor.lib.AppUtil;
import unnamed.ConstantLookup;

public class PackageVersionManager {

	private final ConstantLookup mPersistenceLayer;
	private Map<String, Integer> mVersionList = new HashMap<String, Integer>();

	public PackageVersionManager() {
		mPersistenceLayer = new ConstantLookup(AppUtil.getContext()) {
			@Override
			public int getCurrentVersion() {
				return 1;
			}

			@Override
			public void readPersistenceData(Parcel parcel) {
				// Replaces the field with the map read from the parcel instead of merging into the
				// current one.
				mVersionList = parcel.readHashMap(getClass().getClassLoader());
			}

			@Override
			public void writePersistenceData(Parcel parcel) {
				parcel.writeMap(mVersionList);
			}
		};
	}

	// Walks the string from the end, XOR-ing characters alternately with 0x67 and 0x49.
	public static String unscrambleString(Object encoded) {
		String str;
		String source = (String) encoded;
		int i = source.length();
		char[] chars = new char[i];
		for (i = i - 1; i >= 0; i--) {
			chars[i] = ((char) (((source.charAt(i)) ^ (103))));
			// The extra decrement moves to the preceding character in the same pass; for length 3,
			// index 2 uses 0x67, index 1 uses 0x49, index 0 uses 0x67.
			--i;
			if (i < 0) {
				break;
			}
			chars[i] = ((char) (((source.charAt(i)) ^ (73))));
		}
		str = new String(chars);
		return str;
	}

	public int getVersion(String packageName) {
		mPersistenceLayer.read();
		if (mVersionList.containsKey(packageName)) {
			return mVersionList.get(packageName);
		}
		// -1 signals that no version is stored for the package.
		return -1;
	}

	public void removeVersion(String packageName) {
		mPersistenceLayer.read();
		if (mVersionList.containsKey(packageName)) {
			mVersionList.remove(packageName);
		}
		mPersistenceLayer.save();
	}

	public void saveVersion(String packageName, int version) {
		mPersistenceLayer.read();
		if (mVersionList.containsKey(packageName)) {
			mVersionList.remove(packageName);
		}
		mVersionList.put(packageName, version);
		mPersistenceLayer.save();
	}

}
