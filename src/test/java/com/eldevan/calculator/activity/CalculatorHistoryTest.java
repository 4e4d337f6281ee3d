/*
 * Tests the history screen opened the way the calculator opens it: the history key's click starts
 * an intent, and that intent builds CalculatorHistory. Rows go straight into the calculator
 * history provider with display, result and a data flag. The save tests read the notepad provider
 * that setUp registers. A shadow-installed notepad package's versionCode decides whether save
 * writes a note or offers a download. The stub server is reset for each test, and waitFor is
 * shared with other tests to wait for work done off the main thread.
 */
package com.eldevan.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.calculator.Calculator;
import com.eldevan.calculator.R;
import com.eldevan.calculator.database.CalculatorProvider;
import com.eldevan.notepad.NotepadProvider;
import com.eldevan.stub.StubServer;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The history screen as the calculator's history key opens it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorHistoryTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		StubServer.call("reset");
		Robolectric.setupContentProvider(NotepadProvider.class, NotepadProvider.AUTHORITY);
	}

	/**
	 * data 1 marks a row for saving; save sends only rows with data 1 and then clears the flag.
	 */
	private void row(String display, String result, int data) {
		ContentValues row = new ContentValues();
		row.put("display", display);
		row.put("result", result);
		row.put("data", data);
		app.getContentResolver().insert(CalculatorProvider.CALCULATOR_HISTORY, row);
	}

	/**
	 * versionCode picks the branch: 19 and 20 save a note, while 18 counts as an older notepad and
	 * gets the download dialog.
	 */
	private void notepad(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = CalculatorHistory.NOTE_PACKAGENAME;
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Opens the screen with the intent the calculator's history key starts. */
	private CalculatorHistory open() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		calc.findViewById(R.id.history).performClick();
		// The started intent is captured instead of launched, so the screen is built with exactly
		// what the calculator passes.
		Intent intent = shadowOf(calc).getNextStartedActivity();
		return Robolectric.buildActivity(CalculatorHistory.class, intent).setup().get();
	}

	private static String line(ListView list, int position, int id) {
		// Builds a new row view for the position, with no view to recycle, and reads one of its
		// TextViews.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Idles the main looper until the work of the worker thread shows, for at most 10 s. */
	public static void waitFor(BooleanSupplier done) {
		// done is checked before each idle, so the method returns at once if the work has already
		// shown. On timeout it returns quietly and leaves the caller's own assertion to report the
		// failure.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			// A 10 ms pause lets the worker thread run between idles.
			LockSupport.parkNanos(10000000);
		}
	}

	private int count(android.net.Uri uri, String selection) {
		try (Cursor c = app.getContentResolver().query(uri, null, selection, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void listsNewestFirstDeleteEmptiesProviderAndListBackCloses() {
		row("1+2", "3", 1);
		row("6\u22122", "4", 1);
		CalculatorHistory history = open();
		ListView list = history.findViewById(R.id.show);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the row inserted second is at position 0, and its result shows with a
		// leading =.
		assertEquals("6\u22122", line(list, 0, R.id.display));
		assertEquals("=4", line(list, 0, R.id.result));
		assertEquals("1+2", line(list, 1, R.id.display));

		// Delete empties both the on-screen list and the provider.
		history.findViewById(R.id.btn_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, count(CalculatorProvider.CALCULATOR_HISTORY, null));

		history.findViewById(R.id.btn_back).performClick();
		assertTrue(history.isFinishing());
		history = open();
		// Tapping the cancel area closes the screen just as the back button does.
		history.findViewById(R.id.cancelLayout).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void saveSendsFlaggedRowsToNotepadResetsFlagsAndDisablesSave() {
		notepad(19);
		row("1+2", "3", 0);
		row("2x3", "6", 1);
		row("8/2", "4", 1);
		CalculatorHistory history = open();
		TextView save = history.findViewById(R.id.save_history);
		assertTrue(save.isEnabled());
		save.performClick();

		try (Cursor note = app.getContentResolver().query(CalculatorHistory.NOTE_URI, null, null, null, null)) {
			assertEquals(1, note.getCount());
			note.moveToFirst();
			// The flagged rows are joined newest first as display=result, each ending in a
			// newline, into one note; the unflagged 1+2 row is left out.
			assertEquals("8/2=4\n2x3=6\n", note.getString(note.getColumnIndex("body")));
			assertEquals("2", note.getString(note.getColumnIndex("mark")));
		}
		// Saving clears the flag on every row it sent, so no row keeps data = 1 and save turns
		// off.
		assertEquals(0, count(CalculatorProvider.CALCULATOR_HISTORY, "data = 1"));
		assertFalse(save.isEnabled());
		assertEquals(history.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyHistoryDisablesSaveAndToastsSaveNull() {
		notepad(20);
		CalculatorHistory history = open();
		TextView save = history.findViewById(R.id.save_history);
		// With no rows, save is disabled but still handles a click: it answers with the save_null
		// toast and writes no note.
		assertFalse(save.isEnabled());
		save.performClick();
		assertEquals(history.getString(R.string.save_null), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(CalculatorHistory.NOTE_URI, null));
	}

	/**
	 * An older notepad gets the download dialog (confirmed without network: a toast); a missing one
	 * too.
	 */
	@Test
	public void missingOrOlderNotepadOffersItsDownload() {
		row("1+2", "3", 1);
		notepad(18);
		open().findViewById(R.id.save_history).performClick();
		Dialog older = ShadowDialog.getLatestDialog();
		assertTrue(older.isShowing());
		assertEquals(app.getString(R.string.version_down),
				((TextView) older.findViewById(R.id.confirmDlg_content)).getText().toString());
		assertEquals(0, count(CalculatorHistory.NOTE_URI, null));
		// The server is stopped before confirming, so the notepad download fails and shows the
		// network failure toast.
		StubServer.call("stop");
		older.findViewById(R.id.confirmDlg_btn).performClick();
		String failure = app.getString(R.string.networkFailure);
		waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(failure, ShadowToast.getTextOfLatestToast());

		// The server is restarted for the missing-notepad case, where removing the package must
		// again lead to a download dialog.
		StubServer.ensureStarted();
		shadowOf(app.getPackageManager()).removePackage(CalculatorHistory.NOTE_PACKAGENAME);
		open().findViewById(R.id.save_history).performClick();
		Dialog missing = ShadowDialog.getLatestDialog();
		// A new dialog must appear, not the earlier one still reported as the latest.
		assertTrue(missing != older && missing.isShowing());
	}
}
