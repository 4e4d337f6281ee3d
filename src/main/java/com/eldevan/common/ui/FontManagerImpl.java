/*
 * Converts fixed text sizes in sp into whole pixels for this screen, through one shared instance
 * made on first request. Each size is computed on every call from the display metrics.
 */
package com.eldevan.common.ui;

import android.content.Context;
import android.util.TypedValue;

/**
 * Text sizes of the library's screens, in pixels for this screen.
 */
public class FontManagerImpl {
	private static FontManagerImpl sInstance;
	private final Context mContext;

	private FontManagerImpl(Context context) {
		// Keeping the application context means the shared instance does not hold the caller's
		// activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized FontManagerImpl getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FontManagerImpl(context);
		}
		return sInstance;
	}

	/** Title bars. */
	public int getTitleSize() {
		return px(22);
	}

	/** Ordinary text, such as list rows. */
	public int getGeneralSize() {
		return px(18);
	}

	/** Text on buttons. */
	public int getButtonGeneralSize() {
		return px(18);
	}

	/** Titles of the setting rows. */
	public int getSettingGeneralSize() {
		return px(18);
	}

	/** Hints and states beside the setting rows. */
	public int getSettingHintSize() {
		return px(14);
	}

	private int px(float sp) {
		// Example: 18 sp at density 2 and font scale 1 gives 36 px; Math.round turns a value like
		// 36.6 into 37 instead of cutting it down.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				mContext.getResources().getDisplayMetrics()));
	}
}
