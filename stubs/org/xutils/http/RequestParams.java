/*
 * Stand-in for xUtils' org.xutils.http.RequestParams (no registry here serves xUtils):
 * a url and the form fields that x.http().post sends.
 */
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final String uri;
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}
}
