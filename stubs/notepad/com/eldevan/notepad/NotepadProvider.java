/*
 * Stand-in for the notepad app (com.eldevan.notepad), which can't be had here: its provider at
 * content://com.eldevan.notepad/data keeps the inserted notes (body, time, mark) in memory and
 * answers queries with all of them, oldest first. Tests register it with
 * Robolectric.setupContentProvider(NotepadProvider.class, AUTHORITY).
 */
package com.eldevan.notepad;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class NotepadProvider extends ContentProvider {
	public static final String AUTHORITY = "com.eldevan.notepad";
	private static final String[] COLUMNS = { "_id", "body", "time", "mark" };
	private final List<ContentValues> mNotes = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		mNotes.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, mNotes.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (int i = 0; i < mNotes.size(); i++) {
			ContentValues note = mNotes.get(i);
			cursor.addRow(new Object[] { i + 1, note.get("body"), note.get("time"), note.get("mark") });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.eldevan.notepad.data";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
