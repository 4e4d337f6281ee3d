/*
 * Fetches a page body with 15-second connect and read timeouts, and returns null instead of
 * throwing on any failure.
 */
package com.eldevan.common.downloadmgr.tool;

import android.content.Context;
import android.util.Log;

import com.eldevan.common.network.HttpUtilities;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests.
 */
public class HttpHead {
	private static final String TAG = "HttpHead";

	/**
	 * Returns the body of the page at url, or null when the request fails.
	 */
	public String getResultByUrl(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// HttpUtilities.readAll decodes the body as UTF-8 and also closes the stream.
			return HttpUtilities.readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, "get " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
