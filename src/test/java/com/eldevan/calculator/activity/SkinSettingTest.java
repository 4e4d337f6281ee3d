/*
 * Walks through a full skin change starting from the calculator. The title menu starts settings
 * for a result, and the skin row starts the skin grid for a result. Tapping a grid cell saves the
 * skin and finishes the grid. Each result is handed back by hand with receiveResult, because each
 * screen is built on its own. The calculator must re-skin its keys, background and title once its
 * result arrives, and a newly built settings screen then shows the new skin's name.
 */
package com.eldevan.calculator.activity;

import static com.eldevan.calculator.activity.SettingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldevan.calculator.Calculator;
import com.eldevan.calculator.PublicStyle;
import com.eldevan.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** From the calculator's title bar: Settings > Skin, a tapped skin, the calculator re-skinned. */
@RunWith(RobolectricTestRunner.class)
public class SkinSettingTest {

	/**
	 * Returns the resource ID the view's background was created from, as the shadow records it.
	 */
	private static int background(Activity activity, int id) {
		View view = activity.findViewById(id);
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tappedSkinIsSavedClosesBothScreensAndReskinsTheCalculator() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// The calculator starts with the normal skin's number key art.
		assertEquals(R.drawable.normal_numbtn_selector, background(calc, R.id.digit7));
		tap(calc.findViewById(R.id.main_title_menu));
		IntentForResult toSettings = shadowOf(calc).getNextStartedActivityForResult();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
		tap(settings.findViewById(R.id.skin_setting_rela));
		IntentForResult toSkins = shadowOf(settings).getNextStartedActivityForResult();
		SkinSetting skins = Robolectric.buildActivity(SkinSetting.class, toSkins.intent).setup().get();
		GridView grid = skins.findViewById(R.id.skin_setting_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		// Grid cells are in skin index order, so the child at SKIN_BLUE is the blue cell.
		tap(grid.getChildAt(PublicStyle.SKIN_BLUE));

		assertEquals(PublicStyle.SKIN_BLUE, PublicStyle.getCurrentStyle(skins));
		assertTrue(skins.isFinishing());
		// Even a cancelled result makes settings finish and makes the calculator apply the saved
		// skin.
		shadowOf(settings).receiveResult(toSkins.intent, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());
		shadowOf(calc).receiveResult(toSettings.intent, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.blue_numberbtn_selector, background(calc, R.id.digit7));
		assertEquals(R.drawable.blue_equalbtn_selector, background(calc, R.id.equal));
		assertEquals(R.drawable.background_blue, background(calc, R.id.calculator_main));
		assertEquals(R.drawable.title_cancel_selector1, background(calc, R.id.main_title_back));
		assertEquals(R.drawable.word_title1, background(calc, R.id.main_title_view));

		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView state = settings.findViewById(R.id.skin_setting_rela).findViewById(R.id.settingsview_stateTv);
		assertEquals(settings.getString(R.string.skin_blue), state.getText().toString());

		// The title's back control closes the calculator.
		tap(calc.findViewById(R.id.main_title_back));
		assertTrue(calc.isFinishing());
	}
}
