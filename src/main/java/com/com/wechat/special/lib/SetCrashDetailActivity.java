/*
 * Shows a web page in a WebView whose URL carries the device model and brand as URL-encoded
 * values. onCreate sets the layout and then calls initViews, which configures the WebView, loads
 * the URL and wires the back image. PageWebViewClient keeps link clicks inside the WebView.
 * ProgressChromeClient drives the progress bar and confirms JavaScript alerts without showing
 * them. The hardware back key steps back through the WebView's history before the activity closes.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.virtualapp.lib.FileUtils;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.bean.UpgradeResponse;

import java.net.URLEncoder;

import unnamed.R;
import unnamed.StringDecoder;

/**
 * 加载附带设备信息参数的网页
 */
public class SetCrashDetailActivity extends Activity {

    /**
     * Assigned in initViews during onCreate; onKeyDown uses it without a null check.
     */
    private WebView webView;
    private ImageView backButton;
    private ProgressBar progressBar;

    /**
     * 初始化所有控件，并且为导航栏上的按钮设置监听器。
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        //web设置
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // JavaScript and DOM storage are turned on so that script-driven pages work, while scripts
        // still cannot open new windows on their own.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        // Model and brand are URL-encoded before being joined to the decoded pieces, so for
        // example a model of "Pixel 7" is sent as "Pixel+7".
        String url = UpgradeResponse.decode("") + URLEncoder.encode(DeviceInfo.deviceModel) + StringDecoder.decode("") + URLEncoder.encode(DeviceInfo.brand);
        webView.loadUrl(url);

        // 返回按钮
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setImageDrawable(FileUtils.loadAssetDrawable(this, UpgradeResponse.decode("")));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back image closes the activity directly, unlike the hardware back
                // key, which first steps back through the page history.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_crash_detail_view);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history left, the key is consumed and the page goes back. Otherwise finish is
        // called and the event still continues to super.onKeyDown. Other keys go straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //监听webViewClient
    private class PageWebViewClient extends WebViewClient {
        /**
         * 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // The URL is loaded into the same view and true is returned, so the system never hands
            // the link to an external browser.
            return true;
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // The alert is confirmed at once with no dialog, so page scripts waiting on alert()
            // carry on and the user never sees the message.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value makes it visible again, so a later
            // navigation brings the bar back after an earlier load finished.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完后隐藏进度条
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
