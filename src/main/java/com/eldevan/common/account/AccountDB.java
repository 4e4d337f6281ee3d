/*
 * Stores and reads one signed-in account, its consumption table and its family bindships through a
 * content provider whose URI depends on which of two packages is installed. When neither package
 * is installed, the account falls back to a comma-joined string in shared preferences, and the
 * family methods log and return without touching any store. saveAccount2Provider updates the row
 * matching the user jid or inserts one, then empties the other package's account table.
 * updateAccountFromDB reads only the first account row, while both updateDataByC overloads write
 * one column on every row. A separate preference file keeps a recent-share string as given.
 */
package com.eldevan.common.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.eldevan.common.downloadmgr.tool.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountDB {
	private final static String TAG = AccountDB.class.getSimpleName();
	private static final String SHARED_PREFERENCE_FILE = "recent_file";
	private static final String PR_SHARE_RECENT_LIST = "recent_shared_list";
	private static final String ACCOUNT_PREFERENCE = "account_preference";
	/**
	 * Used as both the preference file name and the key inside it.
	 */
	private static final String ACCOUNT_PREFERENCE_KEY = "account_key";

	/**
	 * The childend package is tested first, so if both packages are installed its URI wins;
	 * returns null when neither is installed, and every caller reads null as "no provider".
	 */
	public static Uri getAccountUri(Context ctx) {
		Uri uri = null;
		if (DownloadUtils.isPackageInstalled(ctx, "com.eldevan.childend")) {
			uri = AccountProvider.URI_ACCOUNT_CHILDEND;
		} else if (DownloadUtils.isPackageInstalled(ctx, "com.yaoo.qlauncher")) {
			uri = AccountProvider.URI_ACCOUNT_PARENT;
		}
		return uri;
	}

	/**
	 * Same package order and null rule as getAccountUri, for the consumption table.
	 */
	public static Uri getAccountConsumeUri(Context ctx) {
		Uri uri = null;
		if (DownloadUtils.isPackageInstalled(ctx, "com.eldevan.childend")) {
			uri = AccountProvider.URI_CONSUM_CHILDEND;
		} else if (DownloadUtils.isPackageInstalled(ctx, "com.yaoo.qlauncher")) {
			uri = AccountProvider.URI_CONSUM_PARENT;
		}
		return uri;
	}

	/**
	 * Same package order and null rule as getAccountUri, for the family table.
	 */
	public static Uri getAccountFamilyUri(Context ctx) {
		Uri uri = null;
		if (DownloadUtils.isPackageInstalled(ctx, "com.eldevan.childend")) {
			uri = AccountProvider.URI_FAMILY_CHILDEND;
		} else if (DownloadUtils.isPackageInstalled(ctx, "com.yaoo.qlauncher")) {
			uri = AccountProvider.URI_FAMILY_PARENT;
		}
		return uri;
	}

	/**
	 * Writes "jid,session,nick,icon," with a trailing comma, which String.split drops, so a
	 * well-formed value splits into exactly four parts; a null argument is appended as the text
	 * "null".
	 */
	public static synchronized void saveAccount2SharedPreference(Context context, String userjid, String sessionid, String nickname, String icon) {
		SharedPreferences sp = context.getSharedPreferences(ACCOUNT_PREFERENCE_KEY, Context.MODE_PRIVATE);
		StringBuilder b = new StringBuilder();
		b.append(userjid).append(",").append(sessionid).append(",").append(nickname).append(",").append(icon).append(",");
		String value = b.toString();
		sp.edit().putString(ACCOUNT_PREFERENCE_KEY, value).commit();
	}

	/**
	 * Returns null when nothing is stored or the stored string is malformed; the model carries
	 * only the four saved fields.
	 */
	public static synchronized AccountModel getAccountFromSharedPreference(Context context) {
		AccountModel accountModels = null;
		SharedPreferences sp = context.getSharedPreferences(ACCOUNT_PREFERENCE_KEY, Context.MODE_PRIVATE);
		String accountStr = sp.getString(ACCOUNT_PREFERENCE_KEY, "");
		if (accountStr.length() != 0) {
			String[] accountInfos = accountStr.split(",");
			// Any comma inside a field breaks the count: a nickname "a,b" yields five parts, so
			// the stored value is wiped and null is returned.
			if (accountInfos != null && accountInfos.length == 4) {
				accountModels = new AccountModel();
				accountModels.user_jid = accountInfos[0];
				accountModels.sessionId = accountInfos[1];
				accountModels.nickname = accountInfos[2];
				try {
					// A non-numeric icon, such as the "null" text written for a missing icon,
					// leaves icon at its default and the model is still returned.
					accountModels.icon = Integer.valueOf(accountInfos[3]);
				} catch (Exception e) {

				}
			} else {
				sp.edit().putString(ACCOUNT_PREFERENCE_KEY, "").commit();// delete
			}
		}
		return accountModels;
	}

	/**
	 * Returns E_SUCESS both on success and when no provider exists, in which case the data goes to
	 * shared preferences. Returns E_OTHER only when the update matched no row or the insert
	 * returned null.
	 */
	public static synchronized int saveAccount2Provider(Context context, ContentValues value, String user_jid, String session) {
		int state = AccountController.E_SUCESS;
		Uri uri = getAccountUri(context);
		// No provider: the write can't fail, so success is reported and only the nickname and icon
		// from value are kept next to jid and session.
		if (uri == null) {
			state = AccountController.E_SUCESS;
			AccountDB.saveAccount2SharedPreference(context, user_jid, session, value.getAsString(AccountColumnDef.C_ACCOUNT_NICKNAME), value.getAsString(AccountColumnDef.C_ACCOUNT_USER_ICON));
		} else {
			ContentResolver cr = context.getContentResolver();
			// checkUserExist resolves the URI again and reports false on any query error, which
			// leads to an insert here.
			if (checkUserExist(context, user_jid)) {
				int updateR = cr.update(uri, value, AccountColumnDef.C_ACCOUNT_USERJID + " = ?", new String[] { user_jid });
				// An update that matches no row returns 0, which is reported as E_OTHER.
				state = updateR > 0 ? AccountController.E_SUCESS : AccountController.E_OTHER;
			} else {
				Uri insertUri = cr.insert(uri, value);
				state = insertUri == null ? AccountController.E_OTHER : AccountController.E_SUCESS;
			}

			// Runs whether or not the write succeeded; uri here is always an account URI, so only
			// the account branches of clearAnotherAccountDB apply.
			clearAnotherAccountDB(context, uri);
		}
		return state;
	}

	/**
	 * Deletes every row of the counterpart table for an account or consumption URI; any other URI
	 * does nothing, and exceptions from the delete are swallowed.
	 */
	public static void clearAnotherAccountDB(Context context, Uri uri) {
		try {
			ContentResolver cr = context.getContentResolver();
			if (uri.equals(AccountProvider.URI_ACCOUNT_CHILDEND)) {
				cr.delete(AccountProvider.URI_ACCOUNT_PARENT, null, null);
			} else if (uri.equals(AccountProvider.URI_ACCOUNT_PARENT)) {
				cr.delete(AccountProvider.URI_ACCOUNT_CHILDEND, null, null);
			} else if (uri.equals(AccountProvider.URI_CONSUM_CHILDEND)) {
				cr.delete(AccountProvider.URI_CONSUM_PARENT, null, null);
			} else if (uri.equals(AccountProvider.URI_CONSUM_PARENT)) {
				cr.delete(AccountProvider.URI_CONSUM_CHILDEND, null, null);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * True only when the query returns at least one row; no provider, a null cursor or an
	 * exception all give false.
	 */
	private static boolean checkUserExist(Context ctx, String userJid) {
		boolean bState = false;
		String condition = AccountColumnDef.C_ACCOUNT_USERJID + "=? ";
		String[] args = { userJid };
		Cursor cursor = null;
		Uri uri = getAccountUri(ctx);
		if (uri != null) {
			try {
				ContentResolver cr = ctx.getContentResolver();
				cursor = cr.query(uri, null, condition, args, null);
				if (cursor != null && cursor.moveToFirst()) {
					bState = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return bState;
	}

	/**
	 * Reads the first row of the account table into a model, or from shared preferences when no
	 * provider exists; null when the table is empty, the query returns null, or reading fails.
	 */
	public static synchronized AccountModel updateAccountFromDB(Context ctx) {
		Cursor cursor = null;
		AccountModel accountModel = null;
		try {
			Uri uri = getAccountUri(ctx);
			if (uri == null) {
				accountModel = getAccountFromSharedPreference(ctx);
			} else {
				ContentResolver cr = ctx.getContentResolver();
				cursor = cr.query(uri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						accountModel = new AccountModel();
					} else {
						// Returning inside try still runs finally, so a cursor that was opened is
						// closed.
						return null;
					}
				} else {
					return null;
				}
				String temp = null;
				// Any exception while reading, such as Integer.valueOf on non-numeric text, drops
				// the half-filled model and returns null.
				accountModel.user_jid = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_USERJID));
				accountModel.nickname = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_NICKNAME));
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_USER_ICON));
				// These numeric fields are read as text; null or empty text leaves the model's
				// default instead of throwing.
				if (temp != null && temp.length() > 0) {
					accountModel.icon = Integer.valueOf(temp);
				}
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_GENDER));
				if (temp != null && temp.length() > 0) {
					accountModel.gender = Integer.valueOf(temp);
				}
				accountModel.dou_amount = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_DOU_AMOUNT));
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_AGE));
				if (temp != null && temp.length() > 0) {
					accountModel.age = Integer.valueOf(temp);
				}
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_HEIGHT));
				if (temp != null && temp.length() > 0) {
					accountModel.height = Integer.valueOf(temp);
				}
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_WEIGHT));
				if (temp != null && temp.length() > 0) {
					accountModel.weight = Integer.valueOf(temp);
				}
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_BIRTH));
				if (temp != null && temp.length() > 0) {
					accountModel.birthday = Integer.valueOf(temp);
				}
				accountModel.idcard = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_IDCARD));
				accountModel.mobile = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_MOBILE));
				accountModel.email = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_EMAIL));
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_CREATED));
				if (temp != null && temp.length() > 0) {
					accountModel.created = Integer.valueOf(temp);
				}
				temp = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_UPDATE));
				if (temp != null && temp.length() > 0) {
					accountModel.updated = Integer.valueOf(temp);
				}
				accountModel.password = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_PWD));
				accountModel.user_type = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_USER_TYPE));
				accountModel.third_id = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_THIRD_ID));
				accountModel.third_key = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_THIRD_KEY));
				accountModel.sessionId = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_SESSIONID));
				accountModel.memberShipLev = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_MEMBERSHIPLEV));
				accountModel.expendamount = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_ACCOUNT_EXPENDAMOUNT));
			}

		} catch (Exception e) {
			e.printStackTrace();
			accountModel = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return accountModel;
	}

	/**
	 * No selection is given, so the column is set on every row; returns the provider's row count,
	 * or -1 when no provider exists.
	 */
	public static synchronized int updateDataByC(Context context, String value, String columName) {
		int updateR = -1;
		ContentValues cValue = new ContentValues();
		cValue.put(columName, value);
		Uri uri = getAccountUri(context);
		if (uri != null) {
			ContentResolver cr = context.getContentResolver();
			updateR = cr.update(uri, cValue, null, null);
		} else {
			Log.e(TAG, "not uri. db not supported");
		}
		return updateR;
	}

	/**
	 * Same as the String overload but with an int value and no result returned.
	 */
	public static synchronized void updateDataByC(Context context, int value, String columName) {
		ContentValues cValue = new ContentValues();
		cValue.put(columName, value);
		Uri uri = getAccountUri(context);
		if (uri != null) {
			ContentResolver cr = context.getContentResolver();
			cr.update(uri, cValue, null, null);
		} else {
			Log.e(TAG, "not uri. db not supported");
		}
	}

	/**
	 * Deletes the family rows whose user jid equals userJid; zero deleted rows is only logged.
	 */
	public static synchronized void remoteBindship(Context context, int _id, String userJid) {
		Uri uri = getAccountFamilyUri(context);
		if (uri == null) {
			Log.d(TAG, "remoteBindship uri not exist 22.");
			return;
		}
		ContentResolver cr = context.getContentResolver();
		int dr = cr.delete(uri, AccountColumnDef.C_FAMILY_USERJID + "=?", new String[] { userJid });
		if (dr <= 0) {
			Log.e(TAG, "remoteBindship failed");
		}
	}

	/**
	 * Replaces the whole family table: all rows are deleted first, so a null or empty list leaves
	 * it empty.
	 */
	public static synchronized void saveBindShipToShared(Context context, List<BindshipModel> items) {
		Uri uri = getAccountFamilyUri(context);
		if (uri == null) {
			Log.d(TAG, "FAMILY uri not exist");
			return;
		}
		ContentResolver cr = context.getContentResolver();
		cr.delete(uri, null, null);
		if (items == null || items.size() <= 0) {
			return;
		}
		ContentValues[] values = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BindshipModel oneBindShip = items.get(i);
			ContentValues value = new ContentValues();
			value.put(AccountColumnDef.C_FAMILY_BIND_DATE, oneBindShip.binddate);
			value.put(AccountColumnDef.C_FAMILY_BIND_STATUS, oneBindShip.bindStatus);
			value.put(AccountColumnDef.C_FAMILY_BIND_TYPE, oneBindShip.bindType);
			value.put(AccountColumnDef.C_FAMILY_ID, oneBindShip.serverId);
			value.put(AccountColumnDef.C_FAMILY_PEER_ICON, oneBindShip.iconResLocal);
			value.put(AccountColumnDef.C_FAMILY_PEER_NAME, oneBindShip.peer_nickname);
			value.put(AccountColumnDef.C_FAMILY_POSITIVE_TYPE, oneBindShip.positive);
			// The same id fills two columns, as text in the user jid column and as a number in the
			// weixin id column.
			value.put(AccountColumnDef.C_FAMILY_USERJID, String.valueOf(oneBindShip.bindUserJidOrWexinId));
			value.put(AccountColumnDef.C_FAMILY_WEIXINID, oneBindShip.bindUserJidOrWexinId);
			values[i] = value;
		}
		// All rows go to the provider in one bulk call; its count of inserted rows is ignored.
		cr.bulkInsert(uri, values);
		Log.d(TAG, "bindship insert");
	}

	public static synchronized boolean hasBindship(Context context) {
		boolean has = false;
		Uri uri = getAccountFamilyUri(context);
		if (uri == null) {
			Log.d(TAG, "FAMILY uri not exist 22.");
		} else {
			// The sort string carries a limit clause so at most one row is asked for; a null
			// cursor counts as no bindship.
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, "_id asc limit 1");
			if (cursor != null) {
				has = cursor.getCount() > 0;
				cursor.close();
			}
		}
		return has;
	}

	/**
	 * Returns the stored bindships that are agreed and with a user, or null if no family provider is available.
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized List<BindshipModel> getBindshipList(Context context) {
		// An empty list, not null, is returned when the provider exists but the query returns null
		// or has no matching rows.
		List<BindshipModel> list = null;
		Uri uri = getAccountFamilyUri(context);
		if (uri == null) {
			Log.d(TAG, "FAMILY uri not exist 22.");
		} else {
			list = new ArrayList<BindshipModel>();
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BindshipModel model;
					int bindStatus = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_BIND_STATUS));
					int bindType = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_BIND_TYPE));
					// Only rows with agreed status and the user bind type are kept; all others are
					// skipped without being read further.
					if (bindStatus == BindshipModel.BINDSTATUS_AGREE) {
						if (bindType == BindshipModel.BINDTYPE_RUYIUSER) {
							model = new BindshipModel();
							model.bindStatus = bindStatus;
							model.binddate = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_BIND_DATE));
							model.bindType = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_BIND_TYPE));
							model.serverId = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_ID));
							String icon = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_PEER_ICON));
							try {
								// A null or non-numeric icon makes Integer.valueOf throw, and -1
								// is stored instead.
								model.iconResLocal = Integer.valueOf(icon);
							} catch (Exception e) {
								model.iconResLocal = -1;
							}
							model.peer_nickname = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_PEER_NAME));
							model.positive = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_POSITIVE_TYPE));
							model.userJid = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_USERJID));
							// The weixin id column is read back as an int, matching the number
							// written by saveBindShipToShared.
							model.bindUserJidOrWexinId = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_FAMILY_WEIXINID));
							list.add(model);
						}
					}
				}
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Returns an empty string when nothing was saved yet.
	 */
	public static synchronized String getRecent_shareList(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(PR_SHARE_RECENT_LIST, "");
	}

	/**
	 * commit writes to disk before returning, so a following read in another process sees the new
	 * value.
	 */
	public static synchronized void saveRecent_shareList(Context context, String s) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(PR_SHARE_RECENT_LIST, s);
		edit.commit();
	}
}
