/*
 * Checks that PackageVersionManager keeps package versions in storage shared between its
 * instances. Unknown packages read as -1, a later save overwrites an earlier one, and a removal
 * made through one manager is seen by another.
 */
package com.jalsavel.lib.inface;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageVersionManagerTest {

	@Test
	public void versionsPersistAcrossManagers() {
		PackageVersionManager first = new PackageVersionManager();
		assertEquals(-1, first.getVersion("a.b"));
		first.saveVersion("a.b", 3);
		first.saveVersion("c.d", 5);
		// This second save for "a.b" replaces 3 with 4, which the second manager reads back.
		first.saveVersion("a.b", 4);

		PackageVersionManager second = new PackageVersionManager();
		assertEquals(4, second.getVersion("a.b"));
		assertEquals(5, second.getVersion("c.d"));
		second.removeVersion("c.d");

		assertEquals(-1, first.getVersion("c.d"));
		assertEquals(4, first.getVersion("a.b"));
	}
}
