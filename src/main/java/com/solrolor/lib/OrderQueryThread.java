/*
 * Only a static helper that returns its argument cast to String.
 */
package com.solrolor.lib;

public class OrderQueryThread {

	public static String unscrambleString(Object obj) {
		return (String) obj;
	}
}
