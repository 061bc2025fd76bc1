/*
 * Singleton used by the screens for a phone-number check, a connectivity check, short toasts and
 * one progress dialog at a time. The dialog it opens stays referenced here until
 * closeProgressDialog dismisses it.
 */
package net.garrino.cqgcc.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class BaseTools {
	private static BaseTools instance;
	private ProgressDialog progressDialog;

	public static synchronized BaseTools getInstance() {
		if (instance == null) {
			instance = new BaseTools();
		}
		return instance;
	}

	/**
	 * 是否为有效的11位手机号
	 */
	public boolean isNotNumber(String phone) {
		// True only for exactly 11 digits after trimming: a 1, then a digit from 3 to 9, then 9
		// more. So 13812345678 passes, while the ten-digit 1381234567 and null do not.
		return phone != null && phone.trim().matches("1[3-9]\\d{9}");
	}

	public boolean isNetworkOK(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline.
		return info != null && info.isConnected();
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(Context context) {
		// Closing the previous dialog first means a second call replaces it instead of leaving an
		// earlier dialog on screen with no reference.
		closeProgressDialog();
		progressDialog = ProgressDialog.show(context, null, "加载中...");
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
