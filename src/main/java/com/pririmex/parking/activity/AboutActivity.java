/*
 * Shows a remote about page inside a WebView. onCreate sets the layout, wires the title bar's left
 * button to finish the screen, finds the WebView and then calls fillData. fillData turns on zoom,
 * wide viewport, overview mode and JavaScript, installs a client that keeps every navigation in
 * this view and shows a toast when loading fails, and finally loads a fixed URL.
 */
package com.pririmex.parking.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pririmex.parking.R;

public class AboutActivity extends BaseActivity {

	private WebView mAbout_web;
	private WebSettings webset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(AboutActivity.this,this.getString(R.string.about),new OnTitleBarFragListener() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				AboutActivity.this.finish();
			}
		});
		mAbout_web = (WebView) findViewById(R.id.about_web);
		// fillData reads mAbout_web, so it must run after the findViewById above or it fails on a
		// null view.
		fillData();
	}

	public void loadurl(WebView view, String url) {
		view.loadUrl(url);// 载入网页
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void fillData() {
		webset = mAbout_web.getSettings();
		webset.setBuiltInZoomControls(true);
		webset.setUseWideViewPort(true);
		webset.setJavaScriptEnabled(true);
		webset.setJavaScriptCanOpenWindowsAutomatically(true);
		webset.setLoadWithOverviewMode(true);
		mAbout_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this WebView
				// instead of handing them to another app.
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The toast says loading failed and asks the user to check the network; the page
				// itself is left to the default error handling.
				Toast.makeText(AboutActivity.this,
						"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		String url = "http://webapi.carpark.example/appH5/Home/About";
		loadurl(mAbout_web, url);
	}

	/**
	 * BaseActivity.onCreate calls this hook first, but it is empty here; the layout is set instead
	 * through setContentView(int) after super.onCreate returns.
	 */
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
