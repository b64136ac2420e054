package com.lansavo.babynote.tool;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP helpers: the app's shared client, and a GET that returns the body as text.
 */
public class NetUtil {

	public static HttpClient createHttpClient() {
		return new DefaultHttpClient(Constant.setDefaultParam());
	}

	/**
	 * Network errors are thrown as they come, so callers can tell them apart.
	 */
	public static String postDataByGet(String url) throws IOException {
		HttpResponse response = createHttpClient().execute(new HttpGet(url));
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
