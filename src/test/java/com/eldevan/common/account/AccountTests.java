/*
 * Gives the account tests a known starting point and shared helpers: reset() restarts the test
 * server's data and drops the library singletons, installChildend() makes the account provider and
 * its package visible, and register()/login() create accounts through AccountController. post()
 * and messagesTo() read the server's test endpoints, and await() polls a condition while running
 * the main looper, because the library answers from worker threads and posts its results back to
 * the main thread.
 */
package com.eldevan.common.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.eldevan.common.msgloop.MsgHttpUtility;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.utils.NewJsonUtil;
import com.eldevan.stub.StubServer;

import java.lang.reflect.Field;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the account tests share: a fresh server and library, users, the childend provider, waiting. */
public class AccountTests {
	/**
	 * A check may throw, so a lambda can call server helpers such as messagesTo directly.
	 */
	public interface Check {
		boolean done() throws Exception;
	}

	/** Resets the server and drops the library's singletons, which keep the previous test's context. */
	public static Context reset() throws Exception {
		// ensureStarted must come before the reset call, which it sends to the running server.
		StubServer.ensureStarted();
		StubServer.call("reset");
		// Each static field whose type is its own class holds that class's singleton. Setting it
		// to null makes the next getInstance build a new one on this test's application.
		for (Class<?> c : new Class<?>[] { AccountController.class, MsgHttpUtility.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		return RuntimeEnvironment.getApplication();
	}

	/** As if com.eldevan.childend, which registers the account provider, were installed. */
	public static void installChildend(Context app) {
		// Registers the provider under the childend authority, so queries against the childend
		// URIs reach it.
		Robolectric.setupContentProvider(AccountProvider.class, AccountProvider.AUTHORITY_CHILDEND);
		// The library checks for the childend package by name, so a package entry is installed as
		// well as the provider.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.eldevan.childend";
		info.versionCode = 1;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** A new account on the server for a device, not stored here. */
	public static AccountModel register(Context app, String imei) {
		// The mobile and the other optional fields are left empty, so each call with a new IMEI
		// creates a new account.
		return AccountController.getInstance(app).regImei2ServerWithNoMobile(app, imei, "", "", "app");
	}

	/** A new account, logged in and stored here, with its session. */
	public static AccountModel login(Context app, String imei) {
		AccountModel me = register(app, imei);
		AccountController ctrl = AccountController.getInstance(app);
		// Failing at once here keeps later assertions from running without a session.
		if (ctrl.loginServer(app, me.user_jid, me.password, "") != AccountController.E_SUCESS) {
			throw new AssertionError("login failed");
		}
		// Reading with true returns the stored account, including the session id that the login
		// saved.
		return ctrl.getAccountInfo(app, true);
	}

	/** Posts a body to a path below /index.php/ and returns the reply's body. */
	public static Object post(Context app, String path, JSONObject body) throws Exception {
		// The body is wrapped in the same request envelope the library uses, then sent as the form
		// field "data"; the reply's "body" may be an object or an array, hence the Object return
		// type.
		String data = new NewJsonUtil(app).generateRequest("test", "mid", "aid", "", "", body);
		String reply = new HttpUtilities(app).getResultUsePost(
				Collections.singletonList(new BasicNameValuePair("data", data)), AccountAPI.URL_ROOT + path);
		return new JSONObject(reply).get("body");
	}

	/** The messages the server took for a receiver. */
	public static JSONArray messagesTo(Context app, String receiver) throws Exception {
		return (JSONArray) post(app, "Test/messages", new JSONObject().put("receiver", receiver));
	}

	/**
	 * Runs the main looper until the check holds; fails after 10 seconds. A check that reads a list
	 * while a worker thread replaces it may go out of bounds: that counts as not yet.
	 */
	public static void await(Check check) throws Exception {
		// The deadline is fixed when the wait starts, so a slow check still ends with "timed out"
		// after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!holds(check)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs the tasks that workers posted to the main looper, and the short sleep
			// gives the workers time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static boolean holds(Check check) throws Exception {
		try {
			return check.done();
		} catch (IndexOutOfBoundsException changing) {
			return false;
		}
	}
}
