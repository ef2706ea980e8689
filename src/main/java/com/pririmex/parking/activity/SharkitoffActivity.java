/*
 * Shows a fixed web page in an in-app WebView, built the same way as the share screen but with its
 * own layout, title and start address. onCreate finds the WebView and calls fillData. fillData
 * turns on zoom, wide viewport, overview mode and JavaScript with popups, routes every link back
 * into the same view through loadurl, and toasts when a load fails. The left title button closes
 * the activity.
 */
package com.pririmex.parking.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pririmex.parking.R;

public class SharkitoffActivity extends BaseActivity
{
    private WebView mSharkitoff_web;
    private WebSettings webset;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharkitoff);
        setTitle(this, getString(R.string.main_sharkitoff), new OnTitleBarFragListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mSharkitoff_web = (WebView)findViewById(R.id.sharkitoff_web);
        fillData();
    }

    /**
     * This is the only place that calls loadUrl, used for the first page and for intercepted
     * links.
     */
    public void loadurl(final WebView view, final String url){
        view.loadUrl(url);//加载需要显示的网页
    }

    private void fillData ()
    {
        webset = mSharkitoff_web.getSettings();//获得设置属性
        webset.setBuiltInZoomControls(true);//设置是否支持缩放功能
        webset.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webset.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webset.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        webset.setLoadWithOverviewMode(true);//页面自适应屏幕大小
        mSharkitoff_web.setWebViewClient(new WebViewClient() {//必须要的方法，不然WebView会在浏览器中加载网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded in place and true is returned, so the WebView does not hand
                // the link to another app.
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

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //超时，断网加载失败时会调用
                Toast.makeText(SharkitoffActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // The WebViewClient is set before this first load, so even the initial page's errors reach
        // the toast handler.
        loadurl(mSharkitoff_web,"http://webapi.parkingapp.example/appH5/Home/Shake");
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
