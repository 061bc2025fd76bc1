/*
 * Shows a web page handed over by intent extras inside a configured WebView, titled by the
 * "location" extra, with an AppJsObj object that page scripts can call. onCreate calls getUrl to
 * read the extras, then loads the page only when a network is available and otherwise shows the
 * lin layout. The WebViewClient sends any URL containing "tel:" to the dialer, stores every other
 * navigated URL in the url field, and shows a progress dialog from page start to page finish. The
 * back icon and the system back key both step back through WebView history, except under the fixed
 * location title, where they close the screen.
 */
package net.garrino.cqgcc.activity.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.BaseActivity;
import net.garrino.cqgcc.config.Configs;
import net.garrino.cqgcc.util.JavascriptInterfaceUtils;

public class BottomLifeWebView extends BaseActivity {
	private WebView webView;
	private WebSettings settings;
	/**
	 * Address to load: it starts empty so it is never null when neither extra arrives, and the
	 * WebViewClient overwrites it on each in-page navigation it lets through.
	 */
	private String url = "";
	private LinearLayout lin;
	/**
	 * Set from the "location" extra in getUrl and may become null; the title check uses
	 * TextUtils.isEmpty, and the fixed-string checks call equals on the literal, so null is
	 * handled in both.
	 */
	private String location = "";
	private TextView tvTitle;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_linked_web);
		lin = (LinearLayout) findViewById(R.id.bottom_life_web_parent);
		tvTitle = (TextView) findViewById(R.id.tv_title_life_linked);
		webView = (WebView) findViewById(R.id.bottom_life_web);
		settings = webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setSupportZoom(true);
		// webView缩放比例
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// 启用DOM存储
		settings.setDomStorageEnabled(true);
		// Caps the application cache at 1024 * 1024 * 9 = 9,437,184 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 9);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);// 可用js

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Wide viewport plus overview mode lets a page laid out for a wider screen be scaled down
		// to fit the view.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 添加js交互接口类，并起别名 AppJsObj
		webView.addJavascriptInterface(new JavascriptInterfaceUtils(BottomLifeWebView.this, webView), "AppJsObj");

			webView.setWebViewClient(new WebViewClient(){


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean b = false;
				if (url.contains("tel:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
					b = true;
				} else {
					BottomLifeWebView.this.url = url;
				}
				return b;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {//页面加载结束
				super.onPageFinished(view, url);
				dismissProgressDialog();
				// Runs after each finished load under the fixed location title, passing the stored
				// coordinates to the page's openBaiduMap; for example, lat 29.5 and lng 106.5
				// build "javascript:openBaiduMap(29.5,106.5)".
				if ("我的位置".equals(location)) {
					view.loadUrl("javascript:openBaiduMap(" + Configs.lat + "," + Configs.lng + ")");
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
			}

		});


		// Must run before the title and load steps below, since both read the location and url
		// values it sets.
		getUrl();
		if (!TextUtils.isEmpty(location)) {
			tvTitle.setText(location);
		} else {
			tvTitle.setText(getResources().getString(R.string.app_name));
		}
		// When offline, no load is attempted and only the lin layout is shown.
		if (isNetworkAvailable(BottomLifeWebView.this) == true) {
			lin.setVisibility(View.GONE);
			webView.loadUrl(url);
		} else {
			lin.setVisibility(View.VISIBLE);
		}

			// The back icon repeats the onBackPressed logic: under the fixed location title it
			// closes at once; otherwise it steps back and shows the close text once no earlier
			// page is left.
			findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webView != null && webView.canGoBack()) {
						if ("我的位置".equals(location)) {
							finish();
						} else {
							webView.goBack();
							if (!webView.canGoBack()) {
								findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
							}
						}

					} else {
						findViewById(R.id.tv_close).setVisibility(View.GONE);
						finish();
					}
				}
			});
			findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onBackPressed() {
		// With no WebView history left, the close text is hidden and the screen closes.
		if (webView != null && webView.canGoBack()) {
			if ("我的位置".equals(location)) {
				finish();
			} else {
				webView.goBack();
				if (!webView.canGoBack()) {
					findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
				}
			}

		} else {
			findViewById(R.id.tv_close).setVisibility(View.GONE);
			finish();
		}
	}

	/**
	 * 获取传递的Url
	 */
	private void getUrl() {
		// "MyGridViewAdapter2" wins over "qmt" when both extras are present; with neither, url
		// keeps its empty default.
		if (getIntent() != null) {
			location = getIntent().getStringExtra("location");
			if (getIntent().hasExtra("MyGridViewAdapter2")) {
				url = getIntent().getStringExtra("MyGridViewAdapter2");
			} else if (getIntent().hasExtra("qmt")) {
				url = getIntent().getStringExtra("qmt");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy to release the WebView's resources once the activity is torn
		// down.
		webView.destroy();// 销毁webView
	};


	/**
	 * 释放资源
	 */
	@Override
	public void finish() {

		/**
		 * 调用ViewGroup的removeAllViews()
		 */
		final ViewGroup view = (ViewGroup) getWindow().getDecorView();
		// Removes every view from the decor view, the WebView included, before the activity
		// closes.
		view.removeAllViews();
		super.finish();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

}
