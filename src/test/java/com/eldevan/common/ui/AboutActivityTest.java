/*
 * Opens About through the settings screen and checks the icon, name, version and channel it shows,
 * then the three answers of its update check button. The test server is reset before each test.
 * check() clicks the button, sees the waiting text at once, and then polls until the worker thread
 * replaces it.
 */
package com.eldevan.common.ui;

import static com.eldevan.calculator.activity.CalculatorHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.calculator.R;
import com.eldevan.calculator.activity.SettingActivity;
import com.eldevan.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings > About and its check button. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		// After a reset, the first check below reports a newer version.
		StubServer.call("reset");
	}

	private static String text(AboutActivity about, int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}

	/** Clicks the check button and waits for the answer the worker thread posts. */
	private static String check(AboutActivity about) {
		// The waiting text must appear synchronously on the click, before the worker answers.
		about.findViewById(R.id.settingsAboutCheckBtn).performClick();
		String asking = about.getString(R.string.softwareupdate_getingdata);
		assertEquals(asking, text(about, R.id.settingsAboutAppUpdateInfo));
		waitFor(() -> !asking.equals(text(about, R.id.settingsAboutAppUpdateInfo)));
		return text(about, R.id.settingsAboutAppUpdateInfo);
	}

	@Test
	public void showsTheExtrasAndTheCheckAnswer() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.about_apk_rela).performClick();
		// The settings row only starts an activity, so About is built from the recorded intent and
		// gets whatever extras that intent carries.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		ImageView icon = about.findViewById(R.id.aboutAppIcon);
		assertEquals(R.drawable.app_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(about.getString(R.string.app_name), text(about, R.id.aboutAppName));
		assertEquals("1.0", text(about, R.id.settingsAboutAppVersion));
		assertEquals(about.getString(R.string.umeng_channel), text(about, R.id.settingsAboutRightInfo));

		assertEquals(about.getString(R.string.softwareupdate_findnewversion), check(about));
		// Once the server's version for this package is set to code 1, the check reports the
		// latest version, and after the server stops it reports a network failure.
		StubServer.call("version?package=com.eldevan.calculator&versionCode=1");
		assertEquals(about.getString(R.string.softwareupdate_lastversion), check(about));
		StubServer.call("stop");
		assertEquals(about.getString(R.string.softwareupdate_networkfailure), check(about));
	}
}
