/*
 * Stand-in for the ad SDK, which can't be had here. It shows no ads: init logs, and loadAd, where
 * the SDK would take over the screen, logs and shows a toast saying so.
 */
package com.qihoo.gamead;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class QihooAdAgent {
	public static final String TAG = "QihooAdAgent";
	public static final String SHOWN = "Ad SDK stand-in: more apps";

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getSimpleName());
	}

	public static void loadAd(Activity activity) {
		Log.i(TAG, "loadAd " + activity.getClass().getSimpleName());
		Toast.makeText(activity, SHOWN, Toast.LENGTH_SHORT).show();
	}
}
