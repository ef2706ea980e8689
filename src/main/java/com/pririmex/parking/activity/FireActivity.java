/*
 * Shows a web page inside an embedded WebView under a title bar whose left button closes the
 * screen. onCreate sets the layout and title, looks up the WebView and then calls fillData.
 * fillData configures the WebView, installs a client that keeps every followed link inside the
 * same view, and starts the first load. All loads go through loadurl, and load errors are reported
 * with a short toast.
 */
package com.pririmex.parking.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pririmex.parking.R;

public class FireActivity extends BaseActivity {

    /**
     * The WebView from the layout; it exists only after onCreate has looked it up, and fillData
     * and every later load depend on it.
     */
    private WebView mFire_web;
    private WebSettings webset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire);
        setTitle(FireActivity.this, getString(R.string.main_fire), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        mFire_web = (WebView) findViewById(R.id.fire_web);
        fillData();
    }
    // 加载网页 通过webview加载url的方法
    public void loadurl(final WebView view, String url) {
        view.loadUrl(url);
    }
    //填充网页（加载webview）
    private void fillData() {

        //webview的一些控制
        webset = mFire_web.getSettings();
        //设置按钮显示
        webset.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode (set just below) makes the page fit the
        // screen width when it first loads.
        webset.setUseWideViewPort(true);
        //支持JavaScript
        webset.setJavaScriptEnabled(true);
        webset.setJavaScriptCanOpenWindowsAutomatically(true);
        webset.setLoadWithOverviewMode(true);

        //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        mFire_web.setWebViewClient(new WebViewClient() {
            // Each link is fed back through loadurl on the same view, and returning true tells the
            // WebView the app has handled the request, so it does not process it a second time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadurl(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            // The toast is shown first, then the default error handling still runs, for each error
            // the WebView reports.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(FireActivity.this,"加载失败，请检查网络",Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        //加载需要显示的网页
        loadurl(mFire_web, "http://webapi.parking-app.example/appH5/Home/Activity");
    }


    @Override
    public void setContentView(Bundle saveState) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }



}
