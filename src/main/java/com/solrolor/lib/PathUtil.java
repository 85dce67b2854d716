/*
 * Builds file-system paths for the app, either in a package-named folder on external storage,
 * created on demand, or in the app's cache directory for temporary files. Each method catches
 * failures and returns "" instead of a path.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Environment;

import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.SaveExceptionRequest;

import java.io.File;

public class PathUtil {

	/**
	 * Only builds the path string; unlike getFilePath it does not create the directory.
	 */
	public static String getPackageDir(Context context, String folder) {
		try {
			File file = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ ChannelInfoResponse.decodeText("")
							+ context.getPackageName() + SaveExceptionRequest.decodeText("")
							);
			return file.getAbsolutePath();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static String getFilePath(Context context, String folder,
			int fileType) {
		try {
			File pathfile = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ ChannelInfoResponse.decodeText("")
							+ context.getPackageName() + SaveExceptionRequest.decodeText("")
							);
			// mkdirs creates missing parents; its result is ignored, so a failed creation still
			// returns a path.
			if (!pathfile.exists()) {
				pathfile.mkdirs();
			}
			if (fileType == 1) {

				return pathfile.getAbsolutePath() + ChannelInfoResponse.decodeText("")
						+ folder + SaveExceptionRequest.decodeText("");
			} else {
				return pathfile.getAbsolutePath() + ChannelInfoResponse.decodeText("")
						+ folder + SaveExceptionRequest.decodeText("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Same directory handling as getFilePath, with filename appended instead of folder.
	 */
	public static String getNamedFilePath(Context context, String filename,
			int fileType) {
		try {
			File pathfile = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ ChannelInfoResponse.decodeText("")
							+ context.getPackageName() + SaveExceptionRequest.decodeText("")
							);
			if (!pathfile.exists()) {
				pathfile.mkdirs();
			}
			if (fileType == 1) {

				return pathfile.getAbsolutePath() + ChannelInfoResponse.decodeText("")
						+ filename + SaveExceptionRequest.decodeText("");
			} else {
				return pathfile.getAbsolutePath() + ChannelInfoResponse.decodeText("")
						+ filename + SaveExceptionRequest.decodeText("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/** Download path of a packed file before it is extracted onto getNamedFilePath. */
	public static String getTempFilePath(Context context, String key,
			int fileType) {
		try {
			// Example: key "a" with fileType 1 gives "a_1.tmp" inside the cache directory.
			return new File(context.getCacheDir(), key + "_" + fileType + ".tmp")
					.getAbsolutePath();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Backwards alternating XOR, 0x60 on the last character and 0x2e on the one before.
	 */
	public static String decode(Object e) {
		String r = (String) e;
		final int l = r.length();
		char[] u = new char[l];
		for (int s = l-1;s>=0;s--) {
			u[s]=(char)(r.charAt(s)^0x60);
			s--;
			if (s < 0) break;
			u[s]=(char)(r.charAt(s)^0x2e);
		}
		return new String(u);
	}
}
