/*
 * Calls AppContext's stopAllApps as soon as it is created, then shows a fixed done message.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.AppContext;
import unnamed.R;

/**
 * 修复应用页面：停止容器中运行的应用
 */
public class FixAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on the main thread before the view is set, so the message appears only after
        // the call returns.
        AppContext.getInstance().stopAllApps();
        TextView textView = new TextView(this);
        textView.setText(R.string.fix_app_done);
        setContentView(textView);
    }
}
