/*
 * Turns a parameter map into request parameters for a url and adds a signature over the same
 * pairs. A lazily created singleton does the work.
 */
package net.garrino.cqgcc.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class EncryptUtils {
	private static EncryptUtils instance;

	public static synchronized EncryptUtils getInstance() {
		if (instance == null) {
			instance = new EncryptUtils();
		}
		return instance;
	}

	/**
	 * 请求参数加签：每个参数原样提交，另加sign = MD5(按key排序的 key=value&...)
	 */
	public RequestParams getMD5(TreeMap<String, Object> treeMap, String url)
			throws NoSuchAlgorithmException {
		RequestParams params = new RequestParams(url);
		StringBuilder pairs = new StringBuilder();
		// A TreeMap iterates in key order, so {b=2, a=1} is signed as a=1&b=2 whatever the
		// insertion order; a null value is both sent and signed as the text null.
		for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
			String value = String.valueOf(entry.getValue());
			params.addBodyParameter(entry.getKey(), value);
			if (pairs.length() > 0) {
				pairs.append('&');
			}
			pairs.append(entry.getKey()).append('=').append(value);
		}
		params.addBodyParameter("sign", md5Hex(pairs.toString()));
		return params;
	}

	private static String md5Hex(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				text.getBytes(StandardCharsets.UTF_8));
		// BigInteger with signum 1 reads the digest as a positive number, and %032x pads leading
		// zeros, so the result is always 32 lowercase hex characters.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
