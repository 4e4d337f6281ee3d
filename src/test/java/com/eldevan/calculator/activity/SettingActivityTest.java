/*
 * Drives the settings screen with real touch events instead of performClick, so a row reacts only
 * if the tap lands where the layout puts it. The switch rows read and write the Adjustment
 * preference file under isSound and isVibrator. Turning sound on raises the same speech prompt the
 * calculator shows at first start. The share row is checked by the chooser intent it starts, and
 * the more-apps row by the ad agent's SHOWN toast text. tap is shared with the skin test.
 */
package com.eldevan.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldevan.calculator.R;
import com.qihoo.gamead.QihooAdAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's switches, share and more-apps rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final SharedPreferences adjustment = RuntimeEnvironment.getApplication()
			.getSharedPreferences("Adjustment", Context.MODE_PRIVATE);

	/** Scrolls the view into sight and taps its middle, as the screen dispatches a finger's tap. */
	static void tap(View view) {
		// The row may lie below the visible part of the screen: requesting its rectangle scrolls
		// it into view, and the idle lets layout settle before its position is read.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The middle of the view in window coordinates: a view at (0, 300) sized 720x120 is tapped
		// at (360, 360).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The events go to the root view, so the touch is routed through the hierarchy to whatever
		// view lies under the point, as a finger's would be.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling for a second lets the click posted on release, and any delayed work, run before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static boolean switchOf(SettingActivity settings, int row) {
		return ((CompoundButton) settings.findViewById(row).findViewById(R.id.settingsview_cbx_switch)).isChecked();
	}

	/** At xhdpi the sound row's middle lies below its title and switch, so a tap there must reach the row. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void switchesShowAndSaveTheirStateAndSoundOnOffersSpeech() {
		// Both values are stored opposite to their defaults, so the switches prove that they show
		// what is stored.
		adjustment.edit().putBoolean("isSound", false).putBoolean("isVibrator", true).commit();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(switchOf(settings, R.id.sound_rela));
		assertTrue(switchOf(settings, R.id.shake_rela));
		// Opening the screen with sound off raises no prompt.
		assertNull(ShadowDialog.getLatestDialog());

		tap(settings.findViewById(R.id.shake_rela));
		assertFalse(switchOf(settings, R.id.shake_rela));
		assertFalse(adjustment.getBoolean("isVibrator", true));

		tap(settings.findViewById(R.id.sound_rela));
		assertTrue(switchOf(settings, R.id.sound_rela));
		assertTrue(adjustment.getBoolean("isSound", false));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(settings.getString(R.string.recommenddowload),
				((TextView) prompt.findViewById(R.id.confirmDlg_title)).getText().toString());

		// A second tap turns sound off and stores false; the new screen below must show both
		// stored values.
		tap(settings.findViewById(R.id.sound_rela));
		assertFalse(adjustment.getBoolean("isSound", true));
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(switchOf(settings, R.id.sound_rela));
		assertFalse(switchOf(settings, R.id.shake_rela));
	}

	@Test
	public void shareOpensTextChooser() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(settings.findViewById(R.id.apk_share_rela));
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(settings.getString(R.string.shared), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(settings.getString(R.string.share_content_for_calculator),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsHandsTheScreenToTheAdSdk() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(settings.findViewById(R.id.ruyi_recommend_huangliang));
		assertEquals(QihooAdAgent.SHOWN, ShadowToast.getTextOfLatestToast());
	}
}
