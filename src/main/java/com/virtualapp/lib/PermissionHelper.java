package com.virtualapp.lib;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class PermissionHelper {

	public static String decode(Object e) {
		return (String) e;
	}
}
