/*
 * Drives the one-key login screen through AccountController.launchLogin and checks it with
 * Robolectric's shadows. It covers two refusals, no network and an unchecked agreement, and then
 * the full path: the first launch registers the device and the second logs in to the same account
 * with a working session. If the server cannot register the device, the screen must show the
 * failure and let the user try again. Registration runs in the background, so outcomes are awaited
 * through the activity finishing or a toast.
 */
package com.eldevan.common.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountDB;
import com.eldevan.common.account.AccountHttp;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.account.AccountTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The one-key login screen, as AccountController.launchLogin starts it. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		// The childend provider is not installed here, so accounts fall back to the shared
		// preferences.
		app = AccountTests.reset();
	}

	private AutoLoginActivity launch() {
		// The screen is started the way the library starts it, then built from the very intent
		// that launchLogin sent, so any extras it adds reach the activity.
		AccountController.getInstance(app).launchLogin();
		Intent intent = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(AutoLoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AutoLoginActivity.class, intent).setup().get();
	}

	@Test
	public void refusesWithoutNetworkOrAgreement() {
		// With no active network, the screen warns as soon as it opens but keeps the login button
		// usable.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AutoLoginActivity a = launch();
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.onekeyloginLayout).isEnabled());

		((CheckBox) a.findViewById(R.id.agreecheck)).setChecked(false);
		a.findViewById(R.id.oneKeyLoginText).performClick();
		assertEquals(app.getString(R.string.user_agreement), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.ingLayout).getVisibility());
		assertFalse(a.isFinishing());
		assertNull(AccountController.getInstance(app).getAccountInfo(app, true));
	}

	@Test
	public void registersThenLogsInOnTheSameDevice() throws Exception {
		AutoLoginActivity a = launch();
		// Registration ends by finishing the screen with RESULT_OK and a success toast.
		AccountTests.await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		// neither provider app is installed: the new account is in the shared preferences
		AccountModel created = AccountDB.getAccountFromSharedPreference(app);
		assertTrue(created.user_jid.length() > 0);

		// the server knows the device now (type 11): the screen logs in and keeps the session
		AutoLoginActivity again = launch();
		AccountTests.await(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// The second login must keep the same jid as the account the first launch created.
		AccountModel me = AccountController.getInstance(app).getAccountInfo(app, true);
		assertEquals(created.user_jid, me.user_jid);
		// Result 1 from a call that needs a session shows that the server accepted the session
		// this login stored.
		assertEquals(1, AccountHttp.getBindList(app, me.user_jid, me.sessionId).head.result);
	}

	@Test
	public void failureEnablesTheButtonAgain() throws Exception {
		// no IMEI and no MAC address: the server can't register the device
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		// Both device ids are made unavailable, so the request carries no device identity.
		shadowOf(noMac).setMacAddress(null);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
		AutoLoginActivity a = launch();
		// The failure toast comes from the background work, so the test waits for it; after it,
		// the button is usable again, the progress layout is hidden and the screen stays open.
		AccountTests.await(() -> app.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.findViewById(R.id.onekeyloginLayout).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.ingLayout).getVisibility());
		assertFalse(a.isFinishing());
	}
}
