/*
 * Serves one SQLite table of calculator evaluations through a single content URI. query, insert,
 * update and delete pass the caller's selection straight to SQLite on that table and never look at
 * the URI's path. Writes announce a change on the URI they were given, and query registers its
 * cursor for that URI, so cursors obtained here learn of later writes.
 */
package com.eldevan.calculator.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The evaluations of the calculator: one row each, with the expression (display), its result
 * and data, 1 until the row has been exported to the notepad and 0 after.
 */
public class CalculatorProvider extends ContentProvider {
	public static final String AUTHORITY = "com.eldevan.calculator.history";
	private static final String TABLE = "history";
	public static final Uri CALCULATOR_HISTORY = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
				sortOrder);
		// Registering lets the cursor see the notifyChange calls that the write methods make for
		// the same URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.eldevan.calculator.history";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
		// SQLite's insert returns -1 on failure; in that case null is returned and no change is
		// announced.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// Row URIs are always built on CALCULATOR_HISTORY, with the id appended, for example /7,
		// whatever URI was passed in.
		return Uri.withAppendedPath(CALCULATOR_HISTORY, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "calculator.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// data defaults to 1, so a row inserted without it counts as not exported.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " display TEXT, result TEXT, data INTEGER DEFAULT 1)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops every stored evaluation and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
