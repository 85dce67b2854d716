/*
 * Holds a single process-wide static int that any code may read or set.
 */
package com.solrolor.lib;

public class AccountModeManager {

	public static int mode;
}
