/*
 * Checks that HttpUtilities.getResultUsePost returns the response body from the running test
 * server, and null when the route is unknown or the server has stopped. It also checks that
 * isNetworkConnected follows the shadowed ConnectivityManager.
 */
package com.eldevan.common.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.eldevan.common.account.AccountAPI;
import com.eldevan.stub.StubServer;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilitiesTest {
	@Test
	public void postsGiveTheBodyOrNullOnFailure() {
		StubServer.ensureStarted();
		HttpUtilities http = new HttpUtilities(RuntimeEnvironment.getApplication());
		// The form has a single field, data, which holds the JSON request naming the package to
		// search for.
		List<NameValuePair> form = Collections.<NameValuePair>singletonList(
				new BasicNameValuePair("data", "{'head':{},'body':{'packageName':'com.eldevan.notepad'}}"));
		assertTrue(http.getResultUsePost(form, AccountAPI.APP_SEARCH).contains("\"Notepad\""));
		// An unknown path gives null, and so does any post made after the server is stopped.
		assertNull(http.getResultUsePost(form, AccountAPI.URL_ROOT + "Mobile/No/such"));
		StubServer.call("stop");
		assertNull(http.getResultUsePost(form, AccountAPI.APP_SEARCH));
	}

	@Test
	public void networkConnected() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(HttpUtilities.isNetworkConnected(app));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(HttpUtilities.isNetworkConnected(app));
	}
}
