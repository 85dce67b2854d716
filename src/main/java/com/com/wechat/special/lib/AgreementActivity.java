package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.R;

/**
 * 协议页面
 */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.real_name);
        setContentView(textView);
    }
}
