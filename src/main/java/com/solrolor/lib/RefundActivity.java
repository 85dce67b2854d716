/*
 * Screen that shows refund text, produced by ZipExtractor.decodeText from a constant, in a
 * TextView, and closes when the payback2 view is tapped.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.R;
import unnamed.ZipExtractor;

public class RefundActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		TextView tv = (TextView) findViewById(R.id.refundtext);
		tv.setText(ZipExtractor.decodeText(refund_text));
		// Closing with finish returns to whatever screen started this one.
		findViewById(R.id.payback2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private static final String refund_text = "";
}
