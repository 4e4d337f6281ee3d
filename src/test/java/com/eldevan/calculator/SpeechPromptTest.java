/*
 * Launches the calculator with setup and follows the speech prompt shown at first start, using the
 * shared preference file and a shadow package manager. The first launch shows the confirm dialog,
 * and cancelling it leaves sound on. A later launch without the speech package turns the sound
 * preference off, while one with the package installed leaves it on. ShadowDialog.getLatestDialog
 * keeps returning the last dialog shown, which is how the test sees that later launches show no
 * new one.
 */
package com.eldevan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The speech prompt at the first start and the confirm dialog it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SpeechPromptTest {
	private static final String SPEECH = "com.iflytek.speechcloud";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric gives each test a fresh application, so this file starts empty in each test.
	 */
	private final SharedPreferences adjustment = app.getSharedPreferences(SpeechUtil.PREFERENCE_FILE, Context.MODE_PRIVATE);

	private Dialog launch() {
		Robolectric.buildActivity(Calculator.class).setup();
		return ShadowDialog.getLatestDialog();
	}

	private void installSpeech() {
		PackageInfo info = new PackageInfo();
		info.packageName = SPEECH;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void firstLaunchOffersSpeechLaterLaunchesWithoutItTurnSoundOff() {
		Dialog prompt = launch();
		assertTrue(prompt.isShowing());
		assertEquals(app.getString(R.string.recommenddowload),
				((TextView) prompt.findViewById(R.id.confirmDlg_title)).getText().toString());
		assertEquals(app.getString(R.string.prompt),
				((TextView) prompt.findViewById(R.id.confirmDlg_content)).getText().toString());
		prompt.findViewById(R.id.btn_cancel).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(adjustment.getBoolean(SpeechUtil.PREFERENCE_KEY_ISSOUND, true));

		// The latest dialog is still the first prompt, so this launch showed none, yet it switched
		// sound off because the speech package is missing.
		assertSame(prompt, launch());
		assertFalse(adjustment.getBoolean(SpeechUtil.PREFERENCE_KEY_ISSOUND, true));

		installSpeech();
		// Sound is turned back on by hand, so the next check shows that a launch with the package
		// installed leaves it on.
		adjustment.edit().putBoolean(SpeechUtil.PREFERENCE_KEY_ISSOUND, true).commit();
		assertSame(prompt, launch());
		assertTrue(adjustment.getBoolean(SpeechUtil.PREFERENCE_KEY_ISSOUND, false));
	}

	@Test
	public void firstLaunchWithSpeechInstalledHasNoPrompt() {
		installSpeech();
		// A null latest dialog means that no dialog at all was shown in this test.
		assertNull(launch());
		assertTrue(adjustment.getBoolean(SpeechUtil.PREFERENCE_KEY_ISSOUND, true));
	}
}
