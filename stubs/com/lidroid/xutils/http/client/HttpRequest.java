/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the request method enum is used. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
