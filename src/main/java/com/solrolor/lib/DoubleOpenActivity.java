/*
 * Home screen. On creation it starts a DataFetchThread with this activity, a null and false, then
 * wires the app-list button to SelectAppActivity and the menu button to a SettingsDialog.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.com.wechat.special.lib.SettingsDialog;
import com.solrolor.lib.selectapp.SelectAppActivity;

import unnamed.R;

public class DoubleOpenActivity extends Activity {

	public static final String noneMarker = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_open);
		// This runs on every onCreate, including recreation after a configuration change, so each
		// one starts a new thread.
		new DataFetchThread(this, null, false).start();
		findViewById(R.id.btnAppList).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new SelectAppActivity is pushed on each tap; this screen stays underneath.
				startActivity(new Intent(DoubleOpenActivity.this, SelectAppActivity.class));
			}
		});
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SettingsDialog(DoubleOpenActivity.this).show(-13);
			}
		});
	}
}
