/*
 * Checks that LoadingDialog.show puts the given text into a visible tvLoad view of a showing
 * dialog, and that dismiss closes it.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
	@Test
	public void showsTextThenDismisses() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog.show(a, "Loading...");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		TextView t = d.findViewById(R.id.tvLoad);
		assertEquals("Loading...", t.getText().toString());
		// isShown also requires every ancestor to be visible, so the text is on screen and not
		// only set.
		assertTrue(t.isShown());
		LoadingDialog.dismiss(a);
		assertFalse(d.isShowing());
	}
}
