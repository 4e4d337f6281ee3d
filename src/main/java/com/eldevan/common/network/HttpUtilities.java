/*
 * Sends url-encoded POST forms, reads whole replies as UTF-8 text, and checks connectivity.
 * getResultUsePost never throws: every failure, whether encoding, connection or a non-200 status,
 * ends in null, so callers can tell these cases apart only from the log.
 */
package com.eldevan.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts forms to the server and reports whether a network is connected.
 */
public class HttpUtilities {
	private static final String TAG = "HttpUtilities";
	private static final int TIMEOUT = 15000;

	public HttpUtilities(Context context) {
	}

	/**
	 * Posts the pairs as an url-encoded form and returns the reply body, or null when the post
	 * fails or the server answers with an error status.
	 */
	public String getResultUsePost(List<NameValuePair> pairs, String url) {
		HttpURLConnection conn = null;
		try {
			// Pairs are joined as name=value with '&', each part URL-encoded; for example, a=1 and
			// b=x y give a=1&b=x+y.
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : pairs) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			// The body is written and closed before getResponseCode, which completes the request
			// and waits for the reply.
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "post " + url + " status " + conn.getResponseCode());
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, "post " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads in 4096-byte chunks until the end of the stream, so the whole reply ends up in
		// memory.
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		// Bytes are decoded only at the end, so a multi-byte character split across two chunks
		// stays intact.
		return buf.toString("UTF-8");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No ConnectivityManager, or no active network, counts as disconnected.
		return info != null && info.isConnected();
	}
}
