// Stand-in for the platform's request context: the current request's access token, held per thread.
package com.lc.ibps.base.web.context;

public class ContextUtil {
	private static final ThreadLocal<String> ACCESS_TOKEN = new ThreadLocal<String>();

	public static String getCurrentAccessToken() {
		return ACCESS_TOKEN.get();
	}

	public static void setCurrentAccessToken(String accessToken) {
		ACCESS_TOKEN.set(accessToken);
	}
}
