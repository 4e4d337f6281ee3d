/*
 * Drives PublicStyle through every skin index and reads back which drawable resource a view's
 * background or each key ID names, checking the names against the skin's prefix. changeStyle
 * stores the index, and choiceStyle and getCurrentStyle both return it. An index past the six
 * skins is still returned as given, but it draws the normal background and the default key
 * drawables. The second test builds the calculator and history activities for each skin to check
 * that their title art and title text colour agree.
 */
package com.eldevan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.eldevan.calculator.activity.CalculatorHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin rules the calculator and its history screen draw with. */
@RunWith(RobolectricTestRunner.class)
public class PublicStyleTest {
	/**
	 * Entry i is the resource-name prefix that skin i must use, so the order must match
	 * PublicStyle's skin numbering.
	 */
	private static final String[] SKINS = { "normal", "blue", "leather", "wood", "fresh", "elegant" };
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	/**
	 * Gives the entry name of the resource the background drawable was created from, as
	 * Robolectric's shadow records it, so assertions compare names such as background_blue rather
	 * than IDs.
	 */
	private String background(View view) {
		return res.getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	/**
	 * The order is fixed as number, operator, delete/history, clear, plus, equal, because the
	 * fallback check indexes the array by position.
	 */
	private int[] keys() {
		return new int[] { PublicStyle.getNumberBtnRID(app), PublicStyle.getOperatorBtnRID(app),
				PublicStyle.getDeleteAndHistoryBtnRID(app), PublicStyle.getClearBtnRID(app),
				PublicStyle.getPlusBtnRID(app), PublicStyle.getEqualBtnRID(app) };
	}

	/** Each skin draws the background and keys of its own art; an unknown one falls back. */
	@Test
	public void eachSkinUsesItsOwnArtAndUnknownFallsBack() {
		for (int skin = 0; skin < SKINS.length; skin++) {
			PublicStyle.changeStyle(app, skin);
			View main = new View(app);
			assertEquals(skin, PublicStyle.choiceStyle(app, main));
			assertEquals(skin, PublicStyle.getCurrentStyle(app));
			assertEquals("background_" + SKINS[skin], background(main));
			for (int key : keys()) {
				assertTrue(res.getResourceEntryName(key), res.getResourceEntryName(key).startsWith(SKINS[skin] + "_"));
			}
		}
		// 9 lies past the last skin: choiceStyle still returns it, but the art falls back to the
		// normal background and the plain key drawables.
		PublicStyle.changeStyle(app, 9);
		View main = new View(app);
		assertEquals(9, PublicStyle.choiceStyle(app, main));
		assertEquals("background_normal", background(main));
		int[] keys = keys();
		assertEquals(R.drawable.digitbackground, keys[0]);
		// In the fallback the clear key, index 3, uses the equal background rather than the symbol
		// one.
		assertEquals(R.drawable.equalbackground, keys[3]);
		for (int i : new int[] { 1, 2, 4, 5 }) {
			assertEquals(R.drawable.symbolbackground, keys[i]);
		}
	}

	/** The calculator's title and the history screen's title bar agree: light on blue and leather. */
	@Test
	public void titlesAgreeAcrossScreens() {
		for (int skin = 0; skin < SKINS.length; skin++) {
			PublicStyle.changeStyle(app, skin);
			// Blue and leather take the title art ending in 1 and white history title text; every
			// other skin takes art ending in 2 and black text.
			boolean light = skin == PublicStyle.SKIN_BLUE || skin == PublicStyle.SKIN_LEATHER;
			// The activities are only created, so the title styling checked below must already be
			// in place when onCreate returns.
			Activity calc = Robolectric.buildActivity(Calculator.class).create().get();
			Activity history = Robolectric.buildActivity(CalculatorHistory.class).create().get();
			String cancel = light ? "title_cancel_selector1" : "title_cancel_selector2";
			assertEquals(cancel, background(calc.findViewById(R.id.main_title_back)));
			assertEquals(cancel, background(history.findViewById(R.id.imgView_cancel)));
			assertEquals(light ? "word_title1" : "word_title2", background(calc.findViewById(R.id.main_title_view)));
			assertEquals(light ? 0xffffffff : 0xff000000,
					((TextView) history.findViewById(R.id.title)).getCurrentTextColor());
		}
	}
}
