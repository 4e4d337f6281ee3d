/*
 * One provider class serves three SQLite tables, named by the URI's last path segment. The
 * database file is named after the authority the provider is registered under, so each registering
 * app gets its own file. attachInfo captures that authority before onCreate builds the helper, and
 * the helper depends on this order. Every operation forwards projection, selection and values to
 * SQLite unchanged, and no change notifications are sent.
 */
package com.eldevan.common.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The account, consume and family tables of the library, with the columns of AccountColumnDef.
 * The apps com.eldevan.childend and com.yaoo.qlauncher register it under their own authorities;
 * each authority keeps its own database.
 */
public class AccountProvider extends ContentProvider {
	public static final String AUTHORITY_CHILDEND = "com.eldevan.childend.account";
	public static final String AUTHORITY_PARENT = "com.yaoo.qlauncher.account";
	private static final String T_ACCOUNT = "account";
	private static final String T_CONSUME = "consume";
	private static final String T_FAMILY = "family";

	/**
	 * These constants only name tables under each authority; which authority a caller uses decides
	 * which database is reached.
	 */
	public static final Uri URI_ACCOUNT_CHILDEND = uri(AUTHORITY_CHILDEND, T_ACCOUNT);
	public static final Uri URI_CONSUM_CHILDEND = uri(AUTHORITY_CHILDEND, T_CONSUME);
	public static final Uri URI_FAMILY_CHILDEND = uri(AUTHORITY_CHILDEND, T_FAMILY);
	public static final Uri URI_ACCOUNT_PARENT = uri(AUTHORITY_PARENT, T_ACCOUNT);
	public static final Uri URI_CONSUM_PARENT = uri(AUTHORITY_PARENT, T_CONSUME);
	public static final Uri URI_FAMILY_PARENT = uri(AUTHORITY_PARENT, T_FAMILY);

	private String mAuthority;
	private SQLiteOpenHelper mHelper;

	private static Uri uri(String authority, String table) {
		return Uri.parse("content://" + authority + "/" + table);
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		// The authority is stored before super.attachInfo, which is what calls onCreate; if it
		// were stored after, the helper would open a file named null.db.
		mAuthority = info.authority;
		super.attachInfo(context, info);
	}

	@Override
	public boolean onCreate() {
		// For example, under the childend authority this opens com.eldevan.childend.account.db.
		mHelper = new DatabaseHelper(getContext(), mAuthority + ".db");
		return true;
	}

	/** The table a URI names by its last path segment. */
	private static String table(Uri uri) {
		// Only the last segment is checked, so a row URI such as account/5 is rejected, because
		// its last segment is 5.
		String table = uri.getLastPathSegment();
		if (T_ACCOUNT.equals(table) || T_CONSUME.equals(table) || T_FAMILY.equals(table)) {
			return table;
		}
		// An unknown table throws before any database is touched, in every method including
		// getType.
		throw new IllegalArgumentException("unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// For example, the family URI gives vnd.android.cursor.dir/vnd.eldevan.family.
		return "vnd.android.cursor.dir/vnd.eldevan." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
		// Returns null when SQLite reports -1; otherwise the new id is appended to the given URI,
		// for example account/12.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, String name) {
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column names come from AccountColumnDef. The three amount and level INTEGER columns
			// default to 0 and the user type to -1; all other columns are TEXT with no default.
			db.execSQL("CREATE TABLE " + T_ACCOUNT + " (" + AccountColumnDef._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ AccountColumnDef.C_ACCOUNT_USERJID + " TEXT, " + AccountColumnDef.C_ACCOUNT_PWD + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_NICKNAME + " TEXT, " + AccountColumnDef.C_ACCOUNT_USER_ICON + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_GENDER + " TEXT, " + AccountColumnDef.C_ACCOUNT_CAREJID + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_AGE + " TEXT, " + AccountColumnDef.C_ACCOUNT_HEIGHT + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_WEIGHT + " TEXT, " + AccountColumnDef.C_ACCOUNT_BIRTH + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_IDCARD + " TEXT, " + AccountColumnDef.C_ACCOUNT_MOBILE + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_EMAIL + " TEXT, " + AccountColumnDef.C_ACCOUNT_CREATED + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_UPDATE + " TEXT, " + AccountColumnDef.C_ACCOUNT_SESSIONID + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_BINDSTATE + " TEXT, " + AccountColumnDef.C_ACCOUNT_USER_TYPE + " INTEGER DEFAULT -1, "
					+ AccountColumnDef.C_ACCOUNT_DOU_AMOUNT + " INTEGER DEFAULT 0, "
					+ AccountColumnDef.C_ACCOUNT_MEMBERSHIPLEV + " INTEGER DEFAULT 0, "
					+ AccountColumnDef.C_ACCOUNT_EXPENDAMOUNT + " INTEGER DEFAULT 0, "
					+ AccountColumnDef.C_ACCOUNT_ICON_URL + " TEXT, " + AccountColumnDef.C_ACCOUNT_THIRD_ID + " TEXT, "
					+ AccountColumnDef.C_ACCOUNT_THIRD_KEY + " TEXT)");
			// Each table has its own autoincrement _id; consume and family also carry a separate
			// INTEGER id column.
			db.execSQL("CREATE TABLE " + T_CONSUME + " (" + AccountColumnDef._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ AccountColumnDef.C_CONSUME_ID + " INTEGER, " + AccountColumnDef.C_CONSUME_USERJID + " TEXT, "
					+ AccountColumnDef.C_CONSUME_TYPE + " INTEGER, " + AccountColumnDef.C_CONSUME_PRODUCT_ID + " INTEGER, "
					+ AccountColumnDef.C_CONSUME_PRODUCT_NAME + " TEXT, " + AccountColumnDef.C_CONSUME_TIME + " TEXT, "
					+ AccountColumnDef.C_CONSUME_PRODUCT_PRICE + " INTEGER)");
			db.execSQL("CREATE TABLE " + T_FAMILY + " (" + AccountColumnDef._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ AccountColumnDef.C_FAMILY_ID + " INTEGER, " + AccountColumnDef.C_FAMILY_USERJID + " TEXT, "
					+ AccountColumnDef.C_FAMILY_WEIXINID + " INTEGER, " + AccountColumnDef.C_FAMILY_BIND_TYPE + " INTEGER, "
					+ AccountColumnDef.C_FAMILY_POSITIVE_TYPE + " INTEGER, " + AccountColumnDef.C_FAMILY_BIND_STATUS + " INTEGER, "
					+ AccountColumnDef.C_FAMILY_PEER_NAME + " TEXT, " + AccountColumnDef.C_FAMILY_BIND_DATE + " TEXT, "
					+ AccountColumnDef.C_FAMILY_PEER_ICON + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
