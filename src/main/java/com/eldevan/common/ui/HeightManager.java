/*
 * Reports the screen's width and height in pixels from the application context's display metrics,
 * read again on each call; one instance is shared and made on first request.
 */
package com.eldevan.common.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class HeightManager {
	private static HeightManager sInstance;
	private final Context mContext;

	private HeightManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized HeightManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HeightManager(context);
		}
		return sInstance;
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics() {
		return mContext.getResources().getDisplayMetrics();
	}
}
