/*
 * Stand-in for the speech SDK's synthesizer, which can't be had here. It has no voice: each text it
 * is asked to speak is written to the log under the tag "SpeechSynthesizer", then the listener is
 * told that speaking began and completed. destroy is logged too.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	public static final String TAG = "SpeechSynthesizer";
	private final Map<String, String> mParams = new HashMap<String, String>();

	/**
	 * The listener is ignored, so onInit is never called here, unlike the SDK, which reports the
	 * end of initialisation through it.
	 */
	public SpeechSynthesizer(Context context, InitListener listener) {
	}

	public boolean setParameter(String key, String value) {
		mParams.put(key, value);
		return true;
	}

	/** Ends the synthesizer; here that is only logged. */
	public boolean destroy() {
		Log.i(TAG, "destroy");
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		Log.i(TAG, "speak: " + text);
		if (listener != null) {
			try {
				listener.onSpeakBegin();
				listener.onCompleted(0);
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			}
		}
		return 0;
	}
}
