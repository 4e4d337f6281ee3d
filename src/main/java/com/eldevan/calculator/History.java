/*
 * Holds up to 100 evaluations in the order they were added, plus the screen state that has not
 * been evaluated yet. enter notifies an attached adapter so the list refreshes, while update only
 * stores the state. write serializes an int count, the expression and result UTF pairs, then the
 * two screen strings. The DataInput constructor must read them in exactly that order.
 */
package com.eldevan.calculator;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The evaluations done so far, oldest first, and the expression and result the user left on the
 * screen.
 */
class History {
	private static final int MAX_ENTRIES = 100;
	private final List<HistoryEntry> mEntries = new ArrayList<HistoryEntry>();
	private String mExpression = "";
	private String mResult = "";
	private HistoryAdapter mObserver;

	History() {
	}

	/** Reads what write wrote. */
	History(DataInput in) throws IOException {
		// With a count of zero the entries stay empty, but the two screen strings still follow.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			mEntries.add(new HistoryEntry(in.readUTF(), in.readUTF()));
		}
		mExpression = in.readUTF();
		mResult = in.readUTF();
	}

	void write(DataOutput out) throws IOException {
		out.writeInt(mEntries.size());
		for (HistoryEntry entry : mEntries) {
			out.writeUTF(entry.expression);
			out.writeUTF(entry.result);
		}
		out.writeUTF(mExpression);
		out.writeUTF(mResult);
	}

	void setObserver(HistoryAdapter observer) {
		mObserver = observer;
	}

	/** Adds an evaluation, dropping the oldest beyond MAX_ENTRIES. */
	void enter(String expression, String result) {
		mEntries.add(new HistoryEntry(expression, result));
		if (mEntries.size() > MAX_ENTRIES) {
			// Only one entry is added per call, so removing the single oldest one keeps the size
			// at 100.
			mEntries.remove(0);
		}
		if (mObserver != null) {
			mObserver.notifyDataSetChanged();
		}
	}

	/** Keeps the expression being typed and the result shown, "" when none. */
	void update(String expression, String result) {
		mExpression = expression;
		mResult = result;
	}

	String getExpression() {
		return mExpression;
	}

	String getResult() {
		return mResult;
	}

	List<HistoryEntry> getEntries() {
		return mEntries;
	}

	static class HistoryEntry {
		final String expression;
		final String result;

		HistoryEntry(String expression, String result) {
			this.expression = expression;
			this.result = result;
		}
	}
}
