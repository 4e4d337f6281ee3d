/*
 * Reads the display density once, when the process starts, and keeps it in a static field so other
 * code can read it without a Context.
 */
package com.eldevan.calculator;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;

public class MyApplication extends Application {
	 private static final String TAG = "MyApplication";
	 public static float SCREEN_DENSITY;
	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_DENSITY=dm.density;
		Log.e(TAG, "***screen_density="+SCREEN_DENSITY);

	}

	
}
