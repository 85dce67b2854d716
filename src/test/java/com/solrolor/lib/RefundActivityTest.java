/*
 * Builds the refund screen under Robolectric, checks that its text view is shown and empty, then
 * clicks payback2 and expects the activity to be finishing.
 */
package com.solrolor.lib;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {
	@Test
	public void showsTextAndBackCloses() {
		RefundActivity a = Robolectric.buildActivity(RefundActivity.class).setup().get();
		TextView text = a.findViewById(R.id.refundtext);
		assertTrue(text.isShown());
		assertEquals("", text.getText().toString()); // the refund text is a hidden string
		// Checked before the click, so the finishing state can only come from it.
		assertFalse(a.isFinishing());
		a.findViewById(R.id.payback2).performClick();
		assertTrue(a.isFinishing());
	}
}
