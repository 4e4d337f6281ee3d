/*
 * Tests the calculator activity under Robolectric by clicking its real buttons with
 * CalculatorRun.press and reading the display's private state through shown. Tests store the sound
 * and vibration switches in shared preferences before starting an activity, because the calculator
 * reads them from there. Spoken words are read back from the log that the speech code writes. The
 * tests cover skins, arithmetic, deleting, hardware keys, feedback, state kept across activities,
 * the shared listener's life and the history provider.
 */
package com.eldevan.calculator;

import static com.eldevan.calculator.CalculatorRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.eldevan.calculator.activity.SettingActivity;
import com.eldevan.calculator.database.CalculatorProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The calculator screen as Robolectric starts it, driven through its real keys. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	/**
	 * The Robolectric application; preferences written through it are the ones the activity reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** What the display draws: its text, or "error" while it shows the error picture. */
	static String shown(Activity activity) throws Exception {
		return shown(activity.findViewById(R.id.display_show));
	}

	static String shown(View display) throws Exception {
		// Reflection reads the private error flag and text, so the check sees what the view will
		// draw, and the error flag wins over the text.
		Field error = DisplayView.class.getDeclaredField("mIsError");
		Field text = DisplayView.class.getDeclaredField("mDisplay");
		error.setAccessible(true);
		text.setAccessible(true);
		return error.getBoolean(display) ? "error" : (String) text.get(display);
	}

	private void adjust(boolean sound, boolean vibrate) {
		// commit() writes at once, so an activity started or a key pressed right after sees the
		// new switches.
		app.getSharedPreferences("Adjustment", Context.MODE_PRIVATE).edit().putBoolean("isSound", sound)
				.putBoolean("isVibrator", vibrate).commit();
	}

	private Calculator start() {
		// setup() runs create, start and resume, which leaves the activity ready for clicks.
		return Robolectric.buildActivity(Calculator.class).setup().get();
	}

	@Test
	public void startShowsZeroAndTheKeysInTheCurrentSkin() throws Exception {
		// The wood skin is stored before start, so the keys must come up with its backgrounds.
		app.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE).edit().putInt(PublicStyle.SKIN_NAME, PublicStyle.SKIN_WOOD)
				.commit();
		Calculator calculator = start();
		assertEquals("0", shown(calculator));
		int[] ids = { R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6,
				R.id.digit7, R.id.digit8, R.id.digit9, R.id.dot, R.id.plus, R.id.minus, R.id.mul, R.id.div,
				R.id.equal, R.id.clear_num, R.id.delete_num, R.id.history };
		int num = PublicStyle.getNumberBtnRID(app), opt = PublicStyle.getOperatorBtnRID(app);
		int del = PublicStyle.getDeleteAndHistoryBtnRID(app);
		// skins lines up with ids by position: the digits and the dot share the number background,
		// minus, times and divide share the operator one, and delete and history share one more.
		int[] skins = { num, num, num, num, num, num, num, num, num, num, num, PublicStyle.getPlusBtnRID(app), opt,
				opt, opt, PublicStyle.getEqualBtnRID(app), PublicStyle.getClearBtnRID(app), del, del };
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			Button key = (Button) calculator.findViewById(ids[i]);
			assertTrue(key.isShown());
			assertEquals(skins[i], shadowOf(key.getBackground()).getCreatedFromResId());
			texts.append(key.getText());
		}
		// Minus is labelled U+2212 and delete is labelled DEL, and the history key's label comes
		// from resources.
		assertEquals("0123456789.+\u2212x/=CDEL" + app.getString(R.string.history), texts.toString());
		calculator.findViewById(R.id.main_title_menu).performClick();
		// getNextStartedActivity returns the intent Robolectric recorded instead of starting the
		// settings screen.
		Intent settings = shadowOf(calculator).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		calculator.findViewById(R.id.main_title_back).performClick();
		assertTrue(calculator.isFinishing());
	}

	@Test
	public void keysCalculateAndContinueFromTheResult() throws Exception {
		adjust(false, false);
		Calculator calculator = start();
		press(calculator, "12+7");
		assertEquals("7", shown(calculator));
		// 12+7x2 gives 26, not 38, so multiplication binds before addition.
		press(calculator, "x2=");
		assertEquals("26", shown(calculator));
		// The calculation goes on from the result: 26 minus 30 is −4, shown with U+2212.
		press(calculator, "-30=");
		assertEquals("\u22124", shown(calculator));
		press(calculator, "x2.5=");
		assertEquals("\u221210", shown(calculator));
		// Typing 3 after a result starts a new number, and a second operator replaces the first,
		// so this works out 3x2.
		press(calculator, "3+x2=");
		assertEquals("6", shown(calculator));
		press(calculator, "5/0=");
		assertEquals("error", shown(calculator));
		// A digit after an error starts over; leading zeros are then dropped (007 shows 7, +001
		// adds 1), except the one before a point.
		press(calculator, "8=");
		assertEquals("8", shown(calculator));
		press(calculator, "007");
		assertEquals("7", shown(calculator));
		press(calculator, "+001=");
		assertEquals("8", shown(calculator));
		press(calculator, "0.5");
		assertEquals("0.5", shown(calculator));
	}

	@Test
	public void deleteClearAndLongPressOnDelete() throws Exception {
		adjust(false, false);
		Calculator calculator = start();
		// D removes only the last digit, and C also drops the pending +4 and goes back to 0.
		press(calculator, "123D");
		assertEquals("12", shown(calculator));
		press(calculator, "+4C");
		assertEquals("0", shown(calculator));
		press(calculator, "56");
		// A long press on delete must be handled and clears 56 to 0; 7+1=8 then shows that no
		// earlier operand survived.
		assertTrue(calculator.findViewById(R.id.delete_num).performLongClick());
		assertEquals("0", shown(calculator));
		press(calculator, "7+1=");
		assertEquals("8", shown(calculator));
	}

	@Test
	public void hardwareEqualsEvaluatesFromTheStartAndDpadAndEnterAreSwallowed() throws Exception {
		adjust(false, false);
		Calculator calculator = start();
		press(calculator, "2+3");
		// Each of these keys must be consumed on both down and up while leaving 3 on the display.
		for (int code : new int[] { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER }) {
			assertTrue(calculator.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
			assertTrue(calculator.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)));
		}
		assertEquals("3", shown(calculator));
		// Equals acts on key up, not down, and evaluates the whole 2+3.
		assertTrue(calculator.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_EQUALS)));
		assertEquals("3", shown(calculator));
		assertTrue(calculator.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_EQUALS)));
		assertEquals("5", shown(calculator));
	}

	@Test
	public void keysVibrateAndSpeakOnlyWhenSwitchedOn() throws Exception {
		adjust(true, true);
		Calculator calculator = start();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		for (char c : "1-.5=DC".toCharArray()) {
			// The vibrator is cancelled before each key, so isVibrating reflects that key alone.
			vibrator.cancel();
			press(calculator, String.valueOf(c));
			assertTrue("vibrates on " + c, shadowOf(vibrator).isVibrating());
		}
		// One word per key in press order, with the result 0.5 spoken right after equals.
		assertEquals(Arrays.asList("1", app.getString(R.string.calculatorReduction),
				app.getString(R.string.calculatorPoint), "5", app.getString(R.string.calculatorEqual), "0.5",
				app.getString(R.string.delete), app.getString(R.string.clear)), spoken());

		// The switches are turned off while the same calculator runs, and the keys then make no
		// vibration and no speech, so the switches are read again and not only at start.
		adjust(false, false);
		ShadowLog.clear();
		vibrator.cancel();
		press(calculator, "1-.5=DC");
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(new ArrayList<String>(), spoken());
	}

	/**
	 * This relies on the speech code logging each utterance under the tag SpeechSynthesizer as
	 * "speak: " plus the text; other messages, such as "destroy", pass through unchanged.
	 */
	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
			texts.add(item.msg.replaceFirst("^speak: ", ""));
		}
		return texts;
	}

	@Test
	public void leavingKeepsTheHistoryForANewCalculator() throws Exception {
		adjust(false, false);
		ActivityController<Calculator> first = Robolectric.buildActivity(Calculator.class).setup();
		// Leaves 12+7x2 evaluated as 26 with +1 pending when the first calculator is destroyed.
		press(first.get(), "12+7x2=+1");
		first.pause().stop().destroy();
		ActivityController<Calculator> second = Robolectric.buildActivity(Calculator.class).setup();
		// The new calculator restores the pending 1, and equals finishes 26+1 = 27.
		assertEquals("1", shown(second.get()));
		press(second.get(), "=");
		assertEquals("27", shown(second.get()));
		second.pause();
		// By the time of pause the saved history holds both evaluations, one from each calculator.
		assertEquals(2, new Persist(app).history.getEntries().size());
	}

	@Test
	public void destroyEndsTheSpeechAndFreesTheSharedListener() {
		ActivityController<Calculator> first = Robolectric.buildActivity(Calculator.class).setup();
		ShadowLog.clear();
		// recreate destroys the old instance, whose speech logs "destroy" once, and builds a new
		// one that takes the shared EventListener.
		first.recreate();
		assertEquals(Arrays.asList("destroy"), spoken());
		assertSame(EventListener.getInstance(), first.get().mListener);
		first.pause().stop().destroy();
		// After the last destroy the shared instance is released, so getInstance hands out a
		// different object.
		assertNotSame(first.get().mListener, EventListener.getInstance());
	}

	@Test
	public void displayMadeInCodeDrawsZero() throws Exception {
		// Built with only a context, outside any layout file, and it still draws 0 once it is laid
		// out.
		DisplayView display = new DisplayView(start());
		display.layout(0, 0, 300, 80);
		display.draw(new Canvas(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)));
		assertEquals("0", shown(display));
	}

	@Test
	public void eachEvaluationIsRecordedInTheProvider() throws Exception {
		adjust(false, false);
		press(start(), "12+7x2=");
		// Expects one row per evaluation, holding the typed expression, its result and a data
		// value of "1".
		Cursor c = app.getContentResolver().query(CalculatorProvider.CALCULATOR_HISTORY, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("12+7x2", c.getString(c.getColumnIndexOrThrow("display")));
		assertEquals("26", c.getString(c.getColumnIndexOrThrow("result")));
		assertEquals("1", c.getString(c.getColumnIndexOrThrow("data")));
		assertEquals(1, c.getCount());
		c.close();
	}
}
