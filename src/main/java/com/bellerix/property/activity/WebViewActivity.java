/*
 * Opens the page named by the "url" extra in a WebView. The plain WebViewClient keeps link taps
 * inside the WebView, and Back walks the page history before it closes the screen.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellerix.property.R;

/**
 * 资源：网页浏览，打开 intent 中 "url" 指定的页面（没有时为空白页）
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_view = (WebView) findViewById(R.id.web_view);
        // Without a client, the WebView hands link taps to another app instead of loading them
        // here.
        web_view.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or empty URL leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the visited pages and closes the screen only once there is no
        // history left.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
