/*
 * Stand-in for the speech SDK's SpeechUtility, which can't be had here. It keeps the app id the
 * calculator configures and nothing else.
 */
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
	private static SpeechUtility sUtility;
	private String mAppid;

	public static synchronized SpeechUtility getUtility(Context context) {
		if (sUtility == null) {
			sUtility = new SpeechUtility();
		}
		return sUtility;
	}

	public void setAppid(String appid) {
		mAppid = appid;
		Log.i("SpeechUtility", "appid=" + mAppid);
	}
}
