/*
 * Wraps the account backend and the local account and consume tables behind one shared
 * AccountController instance. Calls such as login, registration, search, binding, bean operations
 * and profile edits post to the server through AccountHttp or HttpUtilities, map head.result to
 * the negative E_ codes, and write the outcome through AccountDB or the ContentResolver. The
 * cached s_accountModel supplies the user jid and sessionId for later requests: it is refreshed by
 * isLogin and getAccountInfo and cleared by logout. Methods that read sessionId straight from it
 * expect a login or isLogin call to have come first.
 */
package com.eldevan.common.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.eldevan.common.R;
import com.eldevan.common.account.ui.AutoLoginActivity;
import com.eldevan.common.downloadmgr.tool.DownloadUtils;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.utils.NewJsonUtil;
import com.eldevan.common.utils.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountController {

	/**
	 * Result codes are all negative; E_SUCESS (-1) is what AccountDB.saveAccount2Provider returns
	 * on success, and callers compare against it rather than against zero.
	 */
	public static final int E_SUCESS = -1;
	public static final int E_OTHER = -2;
	public static final int E_LOGINED = -3;
	public static final int E_EXIST = -4;
	public static final int E_PWD = -5;
	public static final int E_NOPWD = -6;
	public static final int E_NOCONNECT = -7;
	public static final int E_SESSION_INVALID = -8;

	
	/**
	 * Local avatar drawables, indexed from 0; getAccountAvatar maps an icon index into this table,
	 * and ids reduced to their last digit only ever reach the first ten entries.
	 */
	public static	int[] accountIconLocal = {
		R.drawable.head_face_01,
		R.drawable.head_face_02,
		R.drawable.head_face_03,
		R.drawable.head_face_04,
		R.drawable.head_face_05,
		R.drawable.head_face_06,
		R.drawable.head_face_07,
		R.drawable.head_face_08,
		R.drawable.head_face_09,
		R.drawable.head_face_10,
		R.drawable.head_face_11,
		R.drawable.head_face_12,
		R.drawable.head_face_13,
		R.drawable.head_face_14,
		R.drawable.head_face_15,
		R.drawable.head_face_16
};

	private static String TAG = "AccountController";
	/**
	 * The Context from the first getInstance call; the launch methods start activities with it,
	 * and contexts passed to later getInstance calls are ignored.
	 */
	private Context mContext;
	private AccountController(Context context){
		mContext = context;
	}
	private static AccountController s_accountController = null;

	/**
	 * Lazily builds the single instance under the class lock, so every caller shares the same
	 * cached account and mContext.
	 */
	public static synchronized AccountController getInstance(Context context){
		if(s_accountController == null)
			s_accountController = new AccountController(context);
		return s_accountController;
	}
	
	/**
	 * Out-of-range indexes fall back to the default avatar: for example, index 3 gives
	 * head_face_04, while -1 or 16 gives avatar_pic_default.
	 */
	public static int getAccountAvatar(int icon_index) {
		int ret = R.drawable.avatar_pic_default;
		if( (icon_index >= 0) && (icon_index < accountIconLocal.length) )
			ret = accountIconLocal[icon_index];
		return ret;
	}
	
	/**
	 * Cached account for this instance; null means not logged in or not yet loaded, and the server
	 * calls read user_jid and sessionId from it.
	 */
	private AccountModel s_accountModel = null;
	
	/**
	 * Builds one account row from the model and saves it keyed by user jid and session; on success
	 * the message service is started for the now-logged-in account.
	 */
	public int  createAccountInLocalDB(Context context,AccountModel account){
			ContentValues values = new ContentValues();
			values.put(AccountColumnDef.C_ACCOUNT_USERJID,account.user_jid);
			// A dou_amount of -1 means unknown, so the column is left out and not overwritten with
			// -1.
			if(account.dou_amount != -1){
				values.put(AccountColumnDef.C_ACCOUNT_DOU_AMOUNT,account.dou_amount);
			}
			if(account.mobile != null && account.mobile.length()>0)
			   values.put(AccountColumnDef.C_ACCOUNT_MOBILE, account.mobile);
			if(account.nickname != null && account.nickname.length() > 0)
				values.put(AccountColumnDef.C_ACCOUNT_NICKNAME, account.nickname);
			// The third-party key is written only with a non-empty third-party id, so the two
			// columns stay paired.
			if(account.third_id != null && account.third_id.length()>0){
				values.put(AccountColumnDef.C_ACCOUNT_THIRD_ID, account.third_id);
				values.put(AccountColumnDef.C_ACCOUNT_THIRD_KEY, account.third_key);
			}
			values.put(AccountColumnDef.C_ACCOUNT_PWD, account.password);
			values.put(AccountColumnDef.C_ACCOUNT_MEMBERSHIPLEV, account.memberShipLev);
			values.put(AccountColumnDef.C_ACCOUNT_EXPENDAMOUNT, account.expendamount);
			values.put(AccountColumnDef.C_ACCOUNT_SESSIONID, account.sessionId);
			
			int ret = AccountDB.saveAccount2Provider(context, values, account.user_jid,account.sessionId);
			if(ret == E_SUCESS){
				tryStartService(context);
			}
			return ret;
	}
	/**
	 * Reads consume rows newest first; pID of -1 means all products and pSize of -1 means a limit
	 * of 200. For example pID 5 and pSize 20 query product_id=? with "5" and sort "_id desc limit
	 * 20".
	 */
	public ArrayList<ConsumeModel> getConsumeListFromDb(Context context,int pID, int pSize){
		Uri uri = AccountDB.getAccountConsumeUri(context);
		ArrayList<ConsumeModel> list = new ArrayList<ConsumeModel>();
		String arg = null;
		String[] args = null;
		if(pID!=-1){
			arg = AccountColumnDef.C_CONSUME_PRODUCT_ID+"=?";
			args = new String[]{String.valueOf(pID)};
		}
		String limit = pSize == -1? "200": String.valueOf(pSize);
		// The limit is appended to the sort order string because query takes no separate limit
		// argument here.
		Cursor cursor = context.getContentResolver().query(uri, null, arg, args, "_id desc limit "+limit);
		if(cursor != null){
			while(cursor.moveToNext()){
				ConsumeModel state = new ConsumeModel();
				// serverpk holds the server-side id column, not the local _id used for ordering.
				state.serverpk = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_ID)); 
				state.product_id = String.valueOf(cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_PRODUCT_ID)));
				state.product_type = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_TYPE));
				state.productPrice = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_PRODUCT_PRICE));
				state.time = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_TIME));
				list.add(state);
			}
			cursor.close();
			return list;
		}else
			return list;
	}
	
	/**
	 * Logs in remotely, copies the returned profile into one account row and saves it with the
	 * response header's sessionId. Any JSON or cast failure is caught and turns into E_OTHER, as
	 * does a null response.
	 */
	public int loginServer(Context context,String name,String pwd,String clientID){
		String USERJID = "user_jid";
		ContentValues  values;
		int code = E_OTHER;
		ResponseJson responseJSON = AccountHttp.login(context,name,pwd,clientID);
		Log.d(TAG, "---active--result");
		try{
			if(responseJSON!=null){
				JSONObject mJsonObj = (JSONObject)responseJSON.body;

				String userjid = mJsonObj.getString(USERJID);
				values = new ContentValues();
				values.put(AccountColumnDef.C_ACCOUNT_USERJID, userjid);
				values.put(AccountColumnDef.C_ACCOUNT_PWD, pwd);
				values.put(AccountColumnDef.C_ACCOUNT_DOU_AMOUNT,mJsonObj.getInt("money"));
				values.put(AccountColumnDef.C_ACCOUNT_MEMBERSHIPLEV, mJsonObj.getInt("memberShipLev"));
				values.put(AccountColumnDef.C_ACCOUNT_EXPENDAMOUNT, mJsonObj.getInt("expendamount"));
				// Null profile fields are stored as empty strings so later reads through
				// getDataFromC see "" instead of a missing value.
				if (!mJsonObj.isNull("mobile")) {
					values.put(AccountColumnDef.C_ACCOUNT_MOBILE, mJsonObj.getString("mobile"));
				} else
				values.put(AccountColumnDef.C_ACCOUNT_MOBILE, "");
				
				if (!mJsonObj.isNull("nickname")) {
					values.put(AccountColumnDef.C_ACCOUNT_NICKNAME, mJsonObj.getString("nickname"));
				}else
				values.put(AccountColumnDef.C_ACCOUNT_NICKNAME, "");
					
				if (!mJsonObj.isNull("gender")) {
					values.put(AccountColumnDef.C_ACCOUNT_GENDER, mJsonObj.getString("gender"));
				}else
				values.put(AccountColumnDef.C_ACCOUNT_GENDER, "");
					
				if (!mJsonObj.isNull("icon")) {
					values.put(AccountColumnDef.C_ACCOUNT_USER_ICON, mJsonObj.getString("icon"));
				}else
				values.put(AccountColumnDef.C_ACCOUNT_USER_ICON, "-1");
					
				if (!mJsonObj.isNull("age")) {
					values.put(AccountColumnDef.C_ACCOUNT_AGE, mJsonObj.getString("age"));
				}else
				values.put(AccountColumnDef.C_ACCOUNT_AGE, "");
				// Only the presence of the third_qq field sets a third-party id and key; otherwise
				// the id column is cleared to "".
				if(!mJsonObj.isNull("third_qq")){
					values.put(AccountColumnDef.C_ACCOUNT_THIRD_ID, "QQ");
					values.put(AccountColumnDef.C_ACCOUNT_THIRD_KEY, mJsonObj.getString("third_qq"));
				}else{
					values.put(AccountColumnDef.C_ACCOUNT_THIRD_ID, "");
				} 
				ResponseJson.Header header = responseJSON.head;
				values.put(AccountColumnDef.C_ACCOUNT_SESSIONID, header.sessionId);
				code = AccountDB.saveAccount2Provider(context, values, userjid,header.sessionId);
				// After a successful save the bind list is refreshed on a background thread and
				// the message service is started.
				if(E_SUCESS == code) {
						updateBindshipFromServer(context);
						tryStartService(context);
				}
			}
		}catch(Exception e){
			Log.e(TAG, "---active--error ="+e);
			code = E_OTHER;
		}
	 
	return code;
	}
	/**
	 * Starts the message service only when an account row exists; isLogin reloads the cache from
	 * the database first. The service is hosted by one of two fixed packages, chosen by whether
	 * the first one is installed, and start failures are only logged.
	 */
	public static void tryStartService(Context context){
		if(AccountController.getInstance(context).isLogin(context)){
			try{
			Intent i = new Intent();
			boolean isPackageInstalled = DownloadUtils.isPackageInstalled(context, "com.eldevan.childend");
			if(isPackageInstalled)
			    i.setClassName("com.eldevan.childend", "com.eldevan.msglooper.MsgService");
			else
				i.setClassName("com.yaoo.qlauncher", "com.eldevan.msglooper.MsgService");
			
			context.startService(i);
			}catch(Exception e){
				Log.i(TAG, "startMe");
			}  
		}else {
			Log.d("MsgController", "Please Login first to start MsgService");
		}
	}
	
	/**
	 * Returns the given column from the first account row, or "" when there is no row or the query
	 * throws. Stored text "null" or "NULL" is normalised to "" as well.
	 */
	public String getDataFromC(Context context,String columName){
		Cursor cursor = null;
		String result = "";
		try{
			Uri uri = AccountDB.getAccountUri(context);
			cursor = context.getContentResolver().query(
					uri,
					new String[] { columName }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		Log.e(TAG, "**getDataFromC columName + result");
		if(result!=null){
			if(result.equals("null")||result.equals("NULL")){
				result = "";
			}
		}
		return result;
	}
	
	/**
	 * Finds the oldest consume row matching both product id and type ("_id asc limit 1"); returns
	 * null when nothing matches or the query fails.
	 */
	public ConsumeModel queryConsumeByPID(Context context, int pID,int product_type) {
		ConsumeModel consume = null;
		Cursor cursor = null;
		try {
			String arg = AccountColumnDef.C_CONSUME_PRODUCT_ID+"=? and "+AccountColumnDef.C_CONSUME_TYPE+"=?";
			String[] args = new String[] {String.valueOf(pID),String.valueOf(product_type)};
			Uri uri = AccountDB.getAccountConsumeUri(context);
			cursor = context.getContentResolver().query(uri, null, arg, args, "_id asc limit 1");
			if (cursor != null && cursor.moveToFirst()) {
				String productName = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_PRODUCT_NAME));
				String productId = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_PRODUCT_ID));
				int productPrice = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_PRODUCT_PRICE));
				String consumeTime = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_TIME));
				int type = cursor.getInt(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_TYPE));
				String userJid = cursor.getString(cursor.getColumnIndex(AccountColumnDef.C_CONSUME_USERJID));
				consume = new ConsumeModel();
				consume.productName = productName;
				consume.product_id = productId;
				consume.productPrice = productPrice;
				consume.time = consumeTime;
				consume.product_type = type;
				consume.userJid = userJid;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return consume;

	}
	
	/**
	 * Fetches recharge records for the user and returns them without storing them locally. Returns
	 * null when no account is cached; if parsing fails partway, the records read so far are still
	 * returned.
	 */
	public List<ConsumeModel> getRechargeListFromServer(Context context,String userJid){	
		List<ConsumeModel> data = new ArrayList<ConsumeModel>();
		if(s_accountModel == null){
			data = null;
		}else{
			ResponseJson res = AccountHttp.getRechargeList(context, userJid, s_accountModel.sessionId);
			if(res != null && res.body != null) {
				try{
					JSONArray result = (JSONArray)(res.body);
					int jSONSize = result.length();
					for(int i=0;i<jSONSize;i++){
						ConsumeModel one = new ConsumeModel();
						JSONObject mJsonObj = result.getJSONObject(i);
						one.userJid = userJid;
						one.serverpk = mJsonObj.getLong("id");
						one.product_id = mJsonObj.getString("productId");
						one.productPrice = mJsonObj.getInt("productPrice");
						one.product_type = mJsonObj.getInt("productType");
						one.time = mJsonObj.getString("consumpTime");
						data.add(one);
					}
				}catch(Exception e){
					e.printStackTrace();
	    			Log.d(TAG, "getRechargeListFromServer:e="+e.toString());
				}
			}
			Log.v("TAG","getRechargeListFromServer=size="+data.size());
		}
		return data;
	}
	/**
	 * Fetches consume records and mirrors them into the local consume table. The table is emptied
	 * before the inserts, so a parse failure partway leaves only the records handled so far, both
	 * in the table and in the returned list.
	 */
	public List<ConsumeModel> getConsumeListFromServer(Context context,String userJid){	
		List<ConsumeModel> data = new ArrayList<ConsumeModel>();
		if(s_accountModel == null){
			data = null;
		}else{
			ResponseJson res = AccountHttp.getConsumeList(context, userJid, s_accountModel.sessionId);
			if(res != null && res.body != null) {
				try{
					Uri consumeUri = AccountDB.getAccountConsumeUri(context);
					JSONArray result = (JSONArray)(res.body);
					int mJSONSize = result.length();
					// Deletion happens only after the body has been cast to an array, so a
					// non-array body leaves the existing rows in place.
					context.getContentResolver().delete(consumeUri, null, null);
					for(int i=0;i<mJSONSize;i++){
						ConsumeModel one = new ConsumeModel();
						JSONObject mJsonObj = result.getJSONObject(i);
						one.userJid = userJid;
						one.serverpk = mJsonObj.getLong("id");
						one.product_id = mJsonObj.getString("productId");
						one.productPrice = mJsonObj.getInt("productPrice");
						one.product_type = mJsonObj.getInt("productType");
						one.time = mJsonObj.getString("consumpTime");
						data.add(one);
						ContentValues updateValue = new ContentValues();
						updateValue.put(AccountColumnDef.C_CONSUME_ID, one.serverpk);
						updateValue.put(AccountColumnDef.C_CONSUME_PRODUCT_ID, one.product_id);
						// productName is not filled from the response, so this column gets
						// whatever a new ConsumeModel holds.
						updateValue.put(AccountColumnDef.C_CONSUME_PRODUCT_NAME, one.productName);
						updateValue.put(AccountColumnDef.C_CONSUME_PRODUCT_PRICE, one.productPrice);
						updateValue.put(AccountColumnDef.C_CONSUME_TIME, one.time);
						updateValue.put(AccountColumnDef.C_CONSUME_TYPE, one.product_type);
						updateValue.put(AccountColumnDef.C_CONSUME_USERJID, one.userJid);
						// Each insert has its own catch, so one failing row is logged and the loop
						// moves on.
						try{
							context.getContentResolver().insert(consumeUri, updateValue);
						}catch(Exception e){
							Log.e(TAG, "insert consume failed");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
	    			Log.d(TAG, "getConsumelist:e="+e.toString());
				}
			}
			Log.v("TAG","accountUtil=size="+data.size());
		}
		return data;
	}
	
	/**
	 * Opens the member center activity in the calling app's own package; the two known host
	 * packages and the fallback all resolve to the same class name.
	 */
	public void launchMemberCenter(){
		Intent intent = new Intent();
		String packageName = mContext.getPackageName();
		if(packageName.equals("com.eldevan.childend"))
			intent.setClassName("com.eldevan.childend", "com.eldevan.account.MemberCenter");
		else if(packageName.equals("com.yaoo.qlauncher"))
			intent.setClassName("com.yaoo.qlauncher", "com.eldevan.account.MemberCenter");
		else 
			intent.setClassName(mContext.getPackageName(), "com.eldevan.account.MemberCenter");

		// NEW_TASK is required because mContext may not be an Activity, and starting an activity
		// from a non-Activity context needs it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Account launchMemberCenter. e="+e.toString());
		}
	}
	
	/**
	 * Same package selection as launchMemberCenter, targeting FamilyShipActivity; a missing
	 * activity is logged, not thrown.
	 */
	public void launchFamilyShip(){
		Intent intent = new Intent();
		String packageName = mContext.getPackageName();
		if(packageName.equals("com.eldevan.childend"))
			intent.setClassName("com.eldevan.childend","com.eldevan.common.account.ui.FamilyShipActivity");
		else if(packageName.equals("com.yaoo.qlauncher"))
			intent.setClassName("com.yaoo.qlauncher", "com.eldevan.common.account.ui.FamilyShipActivity");
		else 
			intent.setClassName(mContext.getPackageName(),  "com.eldevan.common.account.ui.FamilyShipActivity");
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Account launchFamilyShip. e="+e.toString());
		}
	}
	
	/**
	 * The two known host packages use their own login selector; any other package opens
	 * AutoLoginActivity from this library.
	 */
	public void launchLogin(){
		Intent intent = new Intent();
		String packageName = mContext.getPackageName();
		if(packageName.equals("com.eldevan.childend"))
			intent.setClassName("com.eldevan.childend","com.eldevan.account.MainSelectLogin");
		else if(packageName.equals("com.yaoo.qlauncher"))
			intent.setClassName("com.yaoo.qlauncher", "com.eldevan.account.MainSelectLogin");
		else {
			intent.setClass(mContext, AutoLoginActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Account launcher Login. e="+e.toString());
		}
	}

	/**
	 * Clears the cache first, then deletes the account and consume rows, the copies that
	 * AccountDB.clearAnotherAccountDB handles, and the bindship data kept in shared storage, so
	 * isLogin reports false afterwards.
	 */
	public synchronized void logout(Context ctx){
		s_accountModel = null;
		Log.d(TAG, "logout");
		Uri consumeUri = AccountDB.getAccountConsumeUri(ctx);
		Uri accountUri = AccountDB.getAccountUri(ctx);
		ContentResolver cr = ctx.getContentResolver();
		cr.delete(accountUri, null, null);
		cr.delete(consumeUri, null, null);

		AccountDB.clearAnotherAccountDB(ctx,accountUri);
		AccountDB.clearAnotherAccountDB(ctx,consumeUri);
		
		AccountDB.saveBindShipToShared(ctx,null);
	}
	
	/**
	 * Forces a reload from the database on every call, so it reflects changes other code made to
	 * the account table and refreshes the cache as a side effect.
	 */
	public synchronized boolean isLogin(Context ctx) {
		boolean loginSuccess = true;
		s_accountModel = getAccountInfo(ctx, true);
		if(s_accountModel == null)
			loginSuccess = false;
		Log.d(TAG, "isLogin:"+loginSuccess);
		return loginSuccess;
	}
	
	/**
	 * With forceUpdate false the cached model is returned when present; true always re-reads the
	 * database. Either way the result may be null when there is no account row.
	 */
	public synchronized AccountModel getAccountInfo(Context ctx, boolean forceUpdate) {
		if((s_accountModel == null )|| forceUpdate){
			s_accountModel = AccountDB.updateAccountFromDB(ctx);
			Log.e(TAG, "accountModel is null, init it from db..result");
		}
		return s_accountModel;
	}


	/**
	 * Writes one column through AccountDB and reloads the cache only if a row actually changed.
	 */
	public synchronized void updateDataByC(Context context, String value, String columName) {
		int rows = AccountDB.updateDataByC(context, value, columName);
		if(rows > 0)
			s_accountModel = getAccountInfo(context, true);
	}

	/**
	 * Downloads the bind list for the given id using the cached session and stores the result in
	 * shared storage. The list is stored even when it is empty, because no account is cached or
	 * the request fails, so older bindship data is replaced.
	 */
	public List<BindshipModel> getBindListFromServer(Context context, String ruyi_id){
		List<BindshipModel> data = new ArrayList<BindshipModel>();

		AccountModel account = s_accountModel;
		ResponseJson res = account == null ? null : AccountHttp.getBindList(context, ruyi_id, account.sessionId);
		if(res != null && res.body != null) {
				try{
					JSONArray result = (JSONArray)(res.body);
					int size = result.length();
					for(int i=0;i<size;i++){
						JSONObject temp = result.getJSONObject(i);
						BindshipModel model = new BindshipModel();
						if(!temp.isNull("nickname"))
							model.peer_nickname = temp.getString("nickname");
						else
							model.peer_nickname  = "";
						model.bindType = temp.getInt("type");
						model.bindUserJidOrWexinId = temp.getInt("id"); 
						model.userJid = String.valueOf(model.bindUserJidOrWexinId);
						model.bindStatus = temp.getInt("status");
						// Records without an "action" field default to positive = 0.
						model.positive = temp.has("action") ? temp.getInt("action") : 0;
						
						// local avatar index taken from the last digit of the id
						String originalId = String.valueOf(model.bindUserJidOrWexinId);
						// For example, id 10237 gives "7", so iconResLocal is 7; only ids from 0
						// to 9 are possible.
						model.iconResLocal = Integer.parseInt(originalId.substring(originalId.length()-1, originalId.length())); 
						data.add(model);
					}
				}catch(JSONException e){
					Log.d(TAG, "result"+e.toString());
				}
		}
		AccountDB.saveBindShipToShared(context,data);
		return data;
	}

	//start regist 
	public AccountModel regImei2Server(Context ctx,String mobile, String imei, String mac, String clientid,String appid){ 
		String url = AccountAPI.URL_ROOT+"Mobile/Account/regAccoInfo";
		NewJsonUtil json = new NewJsonUtil(ctx); 
		JSONObject body = new JSONObject();
		try {
			body.put("mobile", mobile);
			body.put("imei", imei);
			body.put("mac", mac);
			body.put("clientId", clientid);
			body.put("appId", appid);

			// The request envelope is built by NewJsonUtil and posted as a single form field named
			// "data", the same pattern the other direct server calls here use.
			String data = json.generateRequest("regImei2Server","mid","aid","sid","",body);
			List<NameValuePair> list = new ArrayList<NameValuePair>(); 
			list.add(new BasicNameValuePair("data", data));
			HttpUtilities httpUtilities =new HttpUtilities(ctx);
			String result = httpUtilities.getResultUsePost(list,url); 
			ResponseJson body_result = json.parseResponseBody2Array(result);
			if(body_result != null && body_result.head.result == 1) {
				AccountModel model = new AccountModel();
				JSONObject body3 = ((JSONArray) body_result.body).getJSONObject(0);
				model.dou_amount= body3.getInt("dou");
				model.user_jid = body3.getString("userjid");
				model.password = body3.getString("password");
				return model;
			} else
				return null;
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			return null;
		}catch(Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}
	//for regist without mobile
	public AccountModel regImei2ServerWithNoMobile(Context ctx,String imei, String mac, String clientid,String appid){ 
		String url = AccountAPI.URL_ROOT+"Mobile/Account/registerAccount";
		NewJsonUtil json = new NewJsonUtil(ctx); 
		JSONObject body = new JSONObject();
		try {
			body.put("imei", imei);
			body.put("mac", mac);
			body.put("clientId", clientid);
			body.put("appId", appid);

			String data = json.generateRequest("regImei2ServerWithNoMobile","mid","aid","sid","",body);
			List<NameValuePair> list = new ArrayList<NameValuePair>(); 
			list.add(new BasicNameValuePair("data", data));
			HttpUtilities httpUtilities =new HttpUtilities(ctx);
			String result = httpUtilities.getResultUsePost(list,url); 
			ResponseJson body_result = json.parseResponseBody2Array(result);
			if(body_result != null && body_result.head.result == 1) {
				AccountModel model = new AccountModel();
				JSONObject body3 = ((JSONArray) body_result.body).getJSONObject(0);
				model.user_type = body3.getInt("type");
				model.dou_amount= body3.getInt("dou");
				if(!body3.isNull("userjid"))
					model.user_jid = body3.getString("userjid");
				else 
					model.user_jid = "";
				if(!body3.isNull("password"))
					model.password = body3.getString("password");
				else
					model.password = "";
				return model;
			} else
				return null;
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			return null;
		}catch(Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}
	//end regist 
	
	public AccountModel searchUser(Context context, String jid) {
		String url = AccountAPI.URL_ROOT + "Mobile/account/searchAccount";
		NewJsonUtil json = new NewJsonUtil(context); 
		JSONObject body = new JSONObject();
		try {
  
			body.put("userjid", jid);
			
			String data = json.generateRequest("searchUser","mid","aid","sid","",body);
			List<NameValuePair> list = new ArrayList<NameValuePair>(); 
			list.add(new BasicNameValuePair("data", data));
			HttpUtilities httpUtilities =new HttpUtilities(context);
			String result = httpUtilities.getResultUsePost(list,url);
			if(result != null && result.length() > 0 ) {
				ResponseJson resultJson = json.parseResponseBody2Object(result);
				if(resultJson.head.result == 1) {
					JSONObject resultBody = (JSONObject)resultJson.body;
					AccountModel model = new AccountModel();
					model.user_jid = resultBody.getString("user_jid");
					
					if(!resultBody.isNull("nickname"))
						model.nickname = resultBody.getString("nickname");
					else
						model.nickname = jid;
				
					if(!resultBody.isNull("icon"))
						model.icon = resultBody.getInt("icon");
					else {
						// no icon set: use the last digit of the user id
						String originalId = String.valueOf(model.user_jid);
						// For example user_jid "30418" gives icon 8.
						model.icon = Integer.parseInt(originalId.substring(originalId.length()-1, originalId.length())); 
					}
					return model;
				} else { 
					AccountModel model = new AccountModel();
					model.user_jid = "";
					return model;
				}
				 
			} 
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			return null;
		}catch(Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
		return null;
	}
	/**
	 * Sends a bind request from user_jid to receiveUser_jid; head result 1 maps to E_SUCESS, 2
	 * maps to E_EXIST (already bound), anything else or no response to E_OTHER.
	 */
	public int bindRuyiUser(Context context,String user_jid,String receiveUser_jid) {
		String url = AccountAPI.URL_ROOT+ "Mobile/Account/setBind";
		NewJsonUtil json = new NewJsonUtil(context); 
		JSONObject body = new JSONObject();
		int code = E_OTHER;
		try {   
			body.put("receiveUserjid", receiveUser_jid);
			
			body.put("userjid", user_jid);
			
			String data = json.generateRequest("setBind","mid","aid","sid","",body);
			List<NameValuePair> list = new ArrayList<NameValuePair>(); 
			list.add(new BasicNameValuePair("data", data));
			HttpUtilities httpUtilities =new HttpUtilities(context);
			String result = httpUtilities.getResultUsePost(list,url);
			
			if(result != null && result.length() > 0 ) {
				ResponseJson resultJson = json.parseResponseBody2Object(result);
				if(resultJson.head.result == 1)
					code = E_SUCESS;
				else if(resultJson.head.result == 2)
					code = E_EXIST;	
				else
					code = E_OTHER;
			} 
		} catch (JSONException e1) { 
			Log.e(TAG, e1.toString());
			return code;
		}catch(Exception e) {
			Log.e(TAG, e.toString());
			return code;
		}
		return code;
	}
	
	//get complete list which bind to yourself 
	public void updateBindshipFromServer(Context context) {
		s_accountModel = getAccountInfo(context, false);
		if(s_accountModel != null) {
			final String myUserJid = s_accountModel.user_jid;
			new Thread(new Runnable(){
				@Override
				public void run() {
					// context is captured by the anonymous Runnable, so it has to stay effectively
					// final.
					getBindListFromServer(context,myUserJid);	
				}
			}).start();
		}
	}
	
	/**
	 * Two-step bean operation: first a secure token is fetched for the session, then it is used to
	 * call addFreeDou. A missing token or a failed request leaves E_OTHER.
	 */
	public int ruyidouOperation(Context context,String user_jid,int product_id,int type,double money){
		
		int code = E_OTHER;
		s_accountModel = getAccountInfo(context, false);
		Log.d(TAG, "s_accountModel.sessionId");
		JSONObject secure = AccountHttp.getSecureToken(context, user_jid, s_accountModel.sessionId);
		String secureToken = "";
		if(secure !=null){
			try {
				secureToken = secure.getString("token");
			} catch (JSONException e) {
				Log.e(TAG, "secure token error. e");
				return code;
			}
		}
		Log.d(TAG, "douOperation:setoken");
		// An empty token means the first step failed or returned no body, so the server operation
		// is skipped.
		if(secureToken.length()!=0){
			JSONObject result = AccountHttp.addFreeDou(context, user_jid, product_id, type, (float)money, secureToken, s_accountModel.sessionId);
			Log.d(TAG, "douOperation:result");
			if (result != null ) {
				try{
					int mDou = result.getInt("money");
					// The balance returned by the server is written to the account row, and the
					// cache is reloaded so getAccountInfo sees the new amount.
					AccountDB.updateDataByC(context, mDou, AccountColumnDef.C_ACCOUNT_DOU_AMOUNT);
					getAccountInfo(context,true);
					code = E_SUCESS;
				}catch(Exception e){
					Log.e(TAG, "ruyid.e="+e.toString());
				}
			}
		}
		return code;
	}
	
	/**
	 * Succeeds only when the response head's resultDesc is exactly "success"; a null response or
	 * head yields E_OTHER.
	 */
	public int unBindPhone(Context context,String userjid,String mobile){
		int code = E_OTHER;
		ResponseJson result = AccountHttp.unBindPhone(context, userjid, mobile, s_accountModel.sessionId);
		String s = (result != null && result.head != null) ? result.head.resultDesc : null;
		if("success".equals(s))
			code = E_SUCESS;		
		return code;
	}//bindThridparty
	/**
	 * Binds a third-party account to userjid. Head result 1 gives E_SUCESS; a head result equal to
	 * E_EXIST (-4) is passed on as E_EXIST; anything else, a null parse or an exception gives
	 * E_OTHER.
	 */
	public int bindThirdparty(Context ctx ,String userjid,String nick_name,String thridKeyID,String openID){
		String url = AccountAPI.URL_ROOT+"Mobile/Account/thirdPartyBind";
		NewJsonUtil json = new NewJsonUtil(ctx); 
		JSONObject body = new JSONObject();
		try {
			body.put("userjid", userjid);
			body.put("type", thridKeyID);
			body.put("nickname", nick_name);
			body.put("account", openID);
			String data = json.generateRequest("bindThirdparty","mid","aid","sid","",body);
			List<NameValuePair> list = new ArrayList<NameValuePair>(); 
			list.add(new BasicNameValuePair("data", data));
			HttpUtilities httpUtilities =new HttpUtilities(ctx);
			String result = httpUtilities.getResultUsePost(list,url); 
			ResponseJson body_result = json.parseResponseBody2Array(result);
			if(body_result != null ) {
				if(body_result.head.result == 1) {
					return E_SUCESS;
				} else if(body_result.head.result == E_EXIST) {
					return E_EXIST;
				} else
					return E_OTHER;
			} else
				return E_OTHER;
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			return E_OTHER;
		}catch(Exception e) {
			Log.e(TAG, e.toString());
			return E_OTHER;
		}
	}//deleteConsume
	/**
	 * Same success test as unBindPhone: resultDesc must equal "success".
	 */
	public int deleteConsume(Context context,String userjid,String consume_id){
		int code = E_OTHER;
		ResponseJson result = AccountHttp.deleteConsume(context, userjid, consume_id, s_accountModel.sessionId);
		String s = (result != null && result.head != null) ? result.head.resultDesc : null;
		if("success".equals(s))
			code = E_SUCESS;		
		return code;
	}
	
	/**
	 * Updates the profile on the server and, only when the session is still valid, mirrors mobile,
	 * nickname, gender and icon into the matching local account row.
	 */
	public int setAccountInfo(Context context,String userjid,String nickname,int pIcon,String mobile,int sex) {
		int code = E_OTHER;
		ResponseJson result = AccountHttp.setAccountInfo(context,userjid,nickname,pIcon,mobile,sex, s_accountModel.sessionId);
		Log.d(TAG, "setAccinfo");
		if(result != null && result.isSessionValid()) {
			ContentValues values = new ContentValues();
			values.put(AccountColumnDef.C_ACCOUNT_MOBILE, mobile);
			values.put(AccountColumnDef.C_ACCOUNT_NICKNAME, nickname);
			values.put(AccountColumnDef.C_ACCOUNT_GENDER, sex);			
			values.put(AccountColumnDef.C_ACCOUNT_USER_ICON, pIcon);		
			ContentResolver cr = context.getContentResolver();
			cr.update(AccountDB.getAccountUri(context), values, AccountColumnDef.C_ACCOUNT_USERJID+" = ?", new String[]{userjid});
			code = E_SUCESS;
		} else if(result != null && !result.isSessionValid())
			code= E_SESSION_INVALID;
		return code;
	}
	/**
	 * Only head result 1 counts as success; the local row is not touched, so the stored password
	 * stays as it was.
	 */
	public int changePwd(Context context, String userjid,String oldPwd,String newPwd) {
		int code = E_OTHER;
		ResponseJson result = AccountHttp.changePwd(context, userjid, oldPwd, newPwd, s_accountModel.sessionId);
		if(result != null && result.head.result == 1) {
			code = E_SUCESS;
		} else
			code =E_OTHER;
		return code;
	}
	/**
	 * Requires a cached account for user_jid and sessionId; otherwise it returns E_OTHER without a
	 * request.
	 */
	public int reportPhoneStatus(Context ctx,long timeLeft,int batteryLeft,int leftSms,int callLeft) {
		if(s_accountModel == null) {
			Log.e(TAG, "reportPhoneStatus, need login");
			return E_OTHER;
		}
		ResponseJson result = AccountHttp.reportPhoneStatus(ctx, s_accountModel.user_jid,timeLeft,batteryLeft,leftSms,callLeft,s_accountModel.sessionId);
		return (result != null && result.head.result == 1) ? E_SUCESS : E_OTHER;
	}
	
	/**
	 * Recovers credentials from the first element of the response array when the head result is 1.
	 * Returns null on any other result, a null body or a JSON error.
	 */
	public AccountModel getPwdByGetuiClientID(Context context,String mobile,String clientId,String userjid){
		ResponseJson res = AccountHttp.getPassWord(context, mobile, clientId, userjid, s_accountModel.sessionId);
		Log.d(TAG, "getPWD");
		if(res != null && res.body != null && res.head.result == 1){
			try {
				JSONObject body = ((JSONArray)res.body).getJSONObject(0);
				AccountModel model = new AccountModel();
				model.user_jid = body.getString("user_jid");
				model.password = body.getString("pwd");
				return model;
			} catch (JSONException e) {
				Log.e(TAG, "getpwd, json.e="+e.toString());
			}
		} else
			return null;
		return null;
	}
	/**
	 * Static lookup of credentials by third-party type and account id, with no cached session. A
	 * head result of 1 gives a model with jid and password; a result equal to E_PWD gives a model
	 * whose user_jid is "" to mark that case; everything else gives null.
	 */
	public static AccountModel getPwdByThirdparty(Context ctx ,String thridKeyID,String openID){
		String url = AccountAPI.URL_ROOT+"Mobile/Account/getPwdByThirdParty";
		NewJsonUtil json = new NewJsonUtil(ctx); 
		JSONObject  body = new JSONObject();
		try {
			body.put("type", thridKeyID);
			body.put("account", openID);
			String data = json.generateRequest("getPwdByThirdparty","mid","aid","sid","",body);
			List<NameValuePair> list = new ArrayList<NameValuePair>(); 
			list.add(new BasicNameValuePair("data", data));
			HttpUtilities httpUtilities = new HttpUtilities(ctx);
			String result = httpUtilities.getResultUsePost(list,url);  
			ResponseJson body_result = json.parseResponseBody2Object(result);
			if(body_result != null &&  body_result.body != null) {
			if(body_result.head.result == 1) {
				    JSONObject body1 = (JSONObject)body_result.body;
					try {
						AccountModel model = new AccountModel();
						model.user_jid = body1.getString("user_jid");
						model.password = body1.getString("pwd");
						return model;
					} catch (JSONException e1) {
						// A missing field falls through to the final return null, not to the E_PWD
						// branch.
						Log.e(TAG, "getpwd, json.e="+e1.toString());
					}	
				} else if(body_result.head.result == E_PWD) {
					AccountModel model = new AccountModel();
					model.user_jid = "";
					return model;
				}else 
					return null;
			}
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			return null;
		}catch(Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
		return null;
	}	
}
