/*
 * Loads the history once, at construction, and on save rewrites the whole file as a version int
 * followed by History's own format. A different version, a missing file or a read error all fall
 * back to an empty History.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps the history in a file of the app's own storage. A missing or unreadable file gives an
 * empty history.
 */
class Persist {
	private static final String FILE_NAME = "calculator.data";
	private static final int VERSION = 1;
	private final Context mContext;
	History history;

	Persist(Context context) {
		mContext = context;
		history = load();
	}

	private History load() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(mContext.openFileInput(FILE_NAME)));
			try {
				// A version mismatch skips parsing, and the finally block still closes the stream.
				if (in.readInt() == VERSION) {
					return new History(in);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.i("Persist", "no saved history: " + e);
		}
		return new History();
	}

	void save() {
		try {
			DataOutputStream out = new DataOutputStream(
					new BufferedOutputStream(mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)));
			// The version comes first, so load can reject a file in another format before parsing
			// any of it.
			out.writeInt(VERSION);
			history.write(out);
			out.close();
		} catch (IOException e) {
			Log.e("Persist", "saving the history failed: " + e);
		}
	}
}
