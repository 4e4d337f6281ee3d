/*
 * Builds server addresses from a root read from a system property. Only URL_AGREEMENTURI is built
 * from that root here; the other getters join constants from AccountAPI.
 */
package com.eldevan.common.constants;

import com.eldevan.common.account.AccountAPI;

/**
 * Addresses of the server. The root comes from the system property "eldevan.server" (for example
 * http://10.0.2.2:8080) and defaults to this machine; set it before the first server call, since
 * AccountAPI fixes its URLs from it once.
 */
public class URLConfig {
	public static final String SERVER_PROPERTY = "eldevan.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

	/**
	 * Computed once, when the class loads, so changing the property afterwards does not move this
	 * address.
	 */
	public static final String URL_AGREEMENTURI = getServer() + "/agreement.html";

	public static String getServer() {
		// An unset property gives DEFAULT_SERVER, and each call reads the property again.
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	/** The list of recommended apps, read with a GET. */
	public static String getRecommandUrl() {
		return AccountAPI.URL_ROOT + AccountAPI.APP_RECOMMENDED;
	}

	/** Joined in front of an app's relative icon path. */
	public static String getIconDownloadUrl() {
		return AccountAPI.URL_ROOT_DOWN;
	}

	/** Joined in front of an app's relative apk path. */
	public static String getAppDownloadUrl() {
		return AccountAPI.URL_APK_DOWN;
	}

	/** Where messages are fetched (true) or posted (false). */
	public static String getNotifictionUrl(boolean receive) {
		// Both paths share URL_ROOT and differ only in their last segment.
		return AccountAPI.URL_ROOT + (receive ? "Mobile/Message/getMessage" : "Mobile/Message/generateMessage");
	}
}
