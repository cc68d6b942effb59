/*
 * Shows a web page inside the app: the layout's WebView loads whatever URL the starting intent
 * carries under WEB_VIEW_URL. The plain WebViewClient makes the view load followed links itself
 * instead of handing them to a browser.
 */
package com.renralio.voibookassistant.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BaseMvpActivity;

/**
 * 展示用户协议、隐私政策等 H5 页面
 */
public class WebViewActivity extends BaseMvpActivity {

    public static final String WEB_VIEW_URL = "web_view_url";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(WEB_VIEW_URL));
    }
}
