/*
 * Stand-in for the ad SDK's integral (reward points) broadcast. parse reads the broadcast's
 * extras; any other intent gives null.
 */
package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QihooIntegralInfo {
	public static final String ACTION = "com.qihoo.gamead.INTEGRAL";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_POINTS = "points";
	private final int mType;
	private final int mPoints;

	private QihooIntegralInfo(int type, int points) {
		mType = type;
		mPoints = points;
	}

	public static QihooIntegralInfo parse(Context context, Intent intent) {
		if (intent == null || !ACTION.equals(intent.getAction()) || !intent.hasExtra(EXTRA_TYPE)) {
			return null;
		}
		return new QihooIntegralInfo(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_POINTS, 0));
	}

	public void displayInfo() {
		Log.i("QihooIntegralInfo", "type=" + mType + " points=" + mPoints);
	}

	public int getType() {
		return mType;
	}
}
