/*
 * Shows one of two fixed text resources in a plain TextView, picking it from a boolean intent
 * extra.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.LayoutMetrics;
import unnamed.R;

/**
 * 协议页面：true 显示用户协议，false 显示隐私政策
 */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // A missing extra defaults to true, so the agreement text appears unless the caller passes
        // false explicitly.
        textView.setText(getIntent().getBooleanExtra(LayoutMetrics.decode(""), true)
                ? R.string.agreement_text : R.string.privacy_text);
        setContentView(textView);
    }
}
