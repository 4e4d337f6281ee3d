/*
 * Shows short toasts from a string or a string resource; the resource form looks up the text and
 * calls the string form.
 */
package com.eldevan.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the library.
 */
public class RuyiToast {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int textRes) {
		show(context, context.getString(textRes));
	}
}
