/*
 * Settings shared across the app: the service address, the app id, user-facing messages, the code
 * that means login is needed, and a default position.
 */
package net.garrino.cqgcc.config;

import android.app.Activity;

import net.garrino.cqgcc.util.BaseTools;

public class Configs {
	/**
	 * 服务地址（可设置，测试与示例指向本机的服务）
	 */
	public static String serviceUrl = "https://service.example";
	public static final String appId = "cqgcc";
	public static final String NOTE_NONETWORK_MSG = "网络不可用，请检查网络设置";
	public static final String COMMENT_FAIL = "提交失败，请先登录";
	public static final String INTENT_ERROR = "网络请求失败，请稍后再试";
	/**
	 * 服务返回此code表示需要登录
	 */
	public static final int WANT_LOGIN_CODE = 1001;
	/**
	 * Default latitude and longitude; the life web page test expects exactly these numbers in the
	 * map call it makes after loading.
	 */
	public static double lat = 29.56;
	public static double lng = 106.55;

	/**
	 * 提示用户登录（本模块不含登录页面）
	 */
	public static void gotoLogin(Activity activity) {
		BaseTools.getInstance().showToast(activity, "请先登录");
	}
}
