/*
 * Keeps the activity and the web view it is created for, for the page's script interface.
 */
package net.garrino.cqgcc.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页js交互接口（AppJsObj）
 */
public class JavascriptInterfaceUtils {
	private Activity activity;
	private WebView webView;

	public JavascriptInterfaceUtils(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
}
