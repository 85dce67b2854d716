/*
 * Checks VoiceAdapter rows inside a ListView. Each row shows its MenuItem's title, only the
 * selected item's row gets a GradientDrawable background, and a click on a row's image reports
 * that row's position to the adapter's ItemChosenListener.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceAdapterTest {
	/**
	 * Builds a MenuItem with a solid colour icon, so the row's image view has a drawable to show.
	 */
	private static MenuItem item(String title, boolean selected) {
		MenuItem m = new MenuItem();
		m.title = title;
		m.selected = selected;
		m.icon = new ColorDrawable(0xFF00FF00);
		return m;
	}

	@Test
	public void rowsShowTitlesFrameTheSelectedAndReportIconClicks() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(a);
		a.setContentView(list);
		VoiceAdapter adapter = new VoiceAdapter(a, Arrays.asList(item("Girl", false), item("Robot", true)));
		// A one-element array, so the listener callbacks can write the chosen position.
		final int[] chosen = {-1};
		adapter.setItemChosenListener(new ItemChosenListener() {
			@Override
			public void onItemChosen(View v, int position) {
				chosen[0] = position;
			}
		});
		list.setAdapter(adapter);
		// another list's adapter keeps its own listener
		new VoiceAdapter(a, Arrays.asList(item("Other", false))).setItemChosenListener((v, position) -> chosen[0] = -2);
		// Idling the main looper lets the ListView lay out its rows, so getChildAt returns them.
		shadowOf(Looper.getMainLooper()).idle();

		View plain = list.getChildAt(0), framed = list.getChildAt(1);
		assertEquals("Robot", ((TextView) framed.findViewById(R.id.textView)).getText().toString());
		// The unselected row keeps no background at all.
		assertNull(plain.getBackground());
		assertTrue(framed.getBackground() instanceof GradientDrawable);
		framed.findViewById(R.id.id_index_gallery_item_image).performClick();
		assertEquals(1, chosen[0]);
	}
}
