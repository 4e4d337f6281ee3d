/*
 * Runs the real calculator activity in Robolectric from a key string on the command line and saves
 * what the screen draws. keyId maps each character to a button id, and press clicks those buttons
 * in order. run starts the activity, presses the keys, lets pending main-thread work finish and
 * draws the window into a PNG. CalculatorTest reuses press.
 */
package com.eldevan.calculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the calculator as Android would (manifest, MyApplication, Calculator), presses the keys of
 * the system property "keys" on the real buttons and writes a screenshot to target/calculator.png:
 * mvn -B test -Dtest=CalculatorRun -Dkeys='12+7x2=' -Dsurefire.failIfNoSpecifiedTests=false
 * Keys: digits, '.', '+', '-' or U+2212, 'x' or '*', '/', '=', 'C' clears, 'D' deletes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalculatorRun {

	/** The key that types c. */
	static int keyId(char c) {
		// The position in this string picks the id at the same position below, so '-' and U+2212
		// both reach minus and 'x' and '*' both reach mul; for example '=' sits at 17, which is
		// R.id.equal.
		int i = "0123456789.+-\u2212x*/=CD".indexOf(c);
		if (i < 0) {
			throw new IllegalArgumentException("no key for '" + c + "'");
		}
		return new int[] { R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5,
				R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9, R.id.dot, R.id.plus, R.id.minus, R.id.minus,
				R.id.mul, R.id.mul, R.id.div, R.id.equal, R.id.clear_num, R.id.delete_num }[i];
	}

	/** Clicks the key of each character of keys. */
	static void press(Activity activity, String keys) {
		for (char c : keys.toCharArray()) {
			// performClick returns true only when a click listener ran, so a key without one fails
			// the run here.
			assertTrue(activity.findViewById(keyId(c)).performClick());
		}
	}

	@Test
	public void run() throws Exception {
		// visible() attaches the window, so the decor view gets a size to draw at.
		Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().visible().get();
		press(calculator, System.getProperty("keys", ""));
		// Runs the work the key presses posted to the main looper, so the screenshot shows their
		// result.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = calculator.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", "calculator.png").getAbsoluteFile();
		// FileOutputStream throws if the target directory is missing; under Maven it exists.
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Screenshot: " + file);
	}
}
