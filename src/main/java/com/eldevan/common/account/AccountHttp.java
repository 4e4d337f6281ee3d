/*
 * Wraps each account server call in a static method, and all of them follow the same path. The
 * caller's arguments go into a JSONObject under the server's field names, and
 * NewJsonUtil.generateRequest wraps it with a method label, the literals "mid" and "aid", a
 * session id and an empty string. That request is posted as the single form field "data" through
 * HttpUtilities.getResultUsePost to a path under AccountAPI.URL_ROOT, and the reply is parsed into
 * a ResponseJson. No state is shared between calls: each builds fresh helpers from the given
 * Context and blocks until the post returns.
 */
package com.eldevan.common.account;

import android.content.Context;
import android.util.Log;

import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.tool.MyMD5;
import com.eldevan.common.tool.TimeUtil;
import com.eldevan.common.utils.NewJsonUtil;
import com.eldevan.common.utils.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttp {
	/**
	 * Log tag for the error logs in this class; the login and list calls also log under their own
	 * literal tags "login" and "bill".
	 */
	private static final String TAG="HttpUtilities";
	/**
	 * Sends userjid, password and clientId to the login endpoint and returns the object-parsed
	 * ResponseJson. Where the other calls pass the caller's session id, this one passes the
	 * literal "sid", so the caller supplies no session.
	 */
	public static ResponseJson login(Context mContext,String userjid,String pwd,String clientID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/login";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mContext);
		JSONObject params=new JSONObject();
		try
		{
			params.put("userjid", userjid);
			params.put("password", pwd);
			params.put("clientId", clientID);
			String request=newJsonUtil.generateRequest("login","mid","aid","sid","",params);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        pairs.add(new BasicNameValuePair("data", request));
	        HttpUtilities httpUtilities = new HttpUtilities(mContext);
	        String result = httpUtilities.getResultUsePost(pairs, url);
	        Log.d("login", "result");
	        ResponseJson json=newJsonUtil.parseResponseBody2Object(result);
	        return json;
		}catch (JSONException e) {
        	Log.e(TAG, e.toString());
        	return null;
        } 
		catch(Exception e)
		{
			Log.d(TAG, "--active-----error="+e);
		}
		return null;
	}
	/**
	 * Fetches recharge records for userjid under the caller's sessionID. The reply is parsed with
	 * the array variant of NewJsonUtil, not the object one used by login, and returned whole, or
	 * null after a logged exception.
	 */
	public static ResponseJson getRechargeList(Context mContext,String userjid,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/getRechargeList";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mContext);
		JSONObject params = new JSONObject();
		try {
			params.put("userjid", userjid);
			String request = newJsonUtil.generateRequest(
					"getRechargeList", "mid", "aid",sessionID,"" , params);
	        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        pairs.add(new BasicNameValuePair("data", request));
	        HttpUtilities httpUtilities = new HttpUtilities(mContext);
	        String result = httpUtilities.getResultUsePost(pairs, url);
	        Log.d("bill", "result");
	        ResponseJson json = newJsonUtil
	        		.parseResponseBody2Array(result);
	        return json;
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Same request shape as getRechargeList, but it posts to the getConsumReco path with the label
	 * "getConsumeList"; the label passed to generateRequest and the URL path are separate strings
	 * and need not match.
	 */
	public static ResponseJson getConsumeList(Context mContext,String userjid,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/getConsumReco";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mContext);
		JSONObject params=new JSONObject();
		try
		{
			params.put("userjid", userjid);
			String request=newJsonUtil.generateRequest("getConsumeList", "mid","aid",sessionID, "", params);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(mContext);
			String result=httpUtilities.getResultUsePost(pairs, url);
			Log.d("bill", "result");
			ResponseJson json=newJsonUtil.parseResponseBody2Array(result);
			return json;
		}catch (JSONException e)
		{
			Log.e(TAG, e.toString());
		}catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Requests a token from the ProductBuy getSecretoken endpoint and returns only the reply's
	 * body cast to JSONObject, dropping the rest of the ResponseJson. addFreeDou takes a token
	 * string as secure_token and sends it as secretToken.
	 */
	public static JSONObject getSecureToken(Context context,String userjid,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/ProductBuy/getSecretoken";
		Log.d(TAG, "AccountHttp:url");
		NewJsonUtil json=new NewJsonUtil(context);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("userjid", userjid);
			// sendTime is not the raw time: the current formatted time from TimeUtil goes through
			// MyMD5.getMD5 and only that result is sent.
			String time=MyMD5.getMD5(TimeUtil.getCurrentFormatTime());
			jsonObject.put("sendTime", time);
			String request=json.generateRequest("getSecureToken", "mid", "aid", sessionID, "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(context);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Object(result);
			// A null ResponseJson yields null. If the body is not a JSONObject, the cast throws
			// ClassCastException, which the generic catch logs before returning null.
			if(json2!=null)
			{
				return (JSONObject) json2.body;
			}
			
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Posts a purchase to the ProductBuy changeMoney endpoint, with product_type sent as type,
	 * mem_price as money and secure_token as secretToken. Returns the reply body as a JSONObject,
	 * or null on a null reply, a non-object body or any exception.
	 */
	public static JSONObject addFreeDou(Context context,String userjid,int product_id,int product_type,float mem_price,String secure_token,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/ProductBuy/changeMoney";
		NewJsonUtil json=new NewJsonUtil(context);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("userjid", userjid);
			jsonObject.put("type", product_type);
			// productId is sent as a JSON string (42 becomes "42"), while type stays a number and
			// money a float.
			jsonObject.put("productId", String.valueOf(product_id));
			jsonObject.put("money", mem_price);
			jsonObject.put("secretToken", secure_token);
			String request= json.generateRequest("addFreeDou", "mid", "aid", sessionID, "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(context);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson jsonBody=json.parseResponseBody2Object(result);
			if(jsonBody!=null)
			{
				return (JSONObject) jsonBody.body;
			}
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Removes consume records for userjid. consumenbu is sent unchanged as recordIdBunch, so how
	 * several record ids are joined in it is entirely up to the caller. The reply is parsed with
	 * the array variant.
	 */
	public static ResponseJson deleteConsume(Context context,String userjid,String consumenbu,String sessionId)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/account/removeConsumeRecord";
		NewJsonUtil json=new NewJsonUtil(context);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("userjid", userjid);
			jsonObject.put("recordIdBunch", consumenbu);
			String request=json.generateRequest("deleteConsume", "mid", "aid", sessionId, "", jsonObject);
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(context);
	        String result=httpUtilities.getResultUsePost(list, url);
	        ResponseJson responseJson=json.parseResponseBody2Array(result);
	        return responseJson;
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Sends the old password as oldpwd and the new one as password to setPassword under the
	 * caller's session. The array-parsed reply is returned whole.
	 */
	public static ResponseJson changePwd(Context mContext,String userjid,String oldpwd,String newpwd,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/setPassword";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mContext);
		JSONObject json=new JSONObject();
		try {
			json.put("userjid", userjid);
			json.put("oldpwd", oldpwd);
			json.put("password", newpwd);
			String request=newJsonUtil.generateRequest("changePwd", "mid", "aid", sessionID, "", json);
			List<NameValuePair> pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(mContext);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=newJsonUtil.parseResponseBody2Array(result);
			return json2;
		}  catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Answers a bind request at setBindStatus. The arguments land in differently named fields:
	 * peerjid goes to userjid, ruyi_id to receiveUserjid and action_id to agree. Returns the reply
	 * body as a JSONObject, or null.
	 */
	public static JSONObject replyGeneralBindRequest(Context context,int action_id,String ruyi_id,String peerjid, String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/setBindStatus";
		NewJsonUtil json=new NewJsonUtil(context);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("userjid", peerjid);
			jsonObject.put("agree", action_id);
			jsonObject.put("receiveUserjid", ruyi_id);
			String request=json.generateRequest("replyGeneralBindRequest", "mid", "aid", sessionID, "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(context);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Object(result);
			if(json2!=null)
			{
				return (JSONObject)json2.body;
			}
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, "replyGeneralBindRequest   is null");
		}
		return null;
	}
	
	/**
	 * Answers a bind request at the Weixin deleteOrAgreeBindObj endpoint, with ruyi_id sent as
	 * userjid, client_id as weixinId and action_id as agree. Return and failure handling match
	 * replyGeneralBindRequest.
	 */
	public static JSONObject replyWeixinBindRequest(Context context,int action_id,String ruyi_id,int client_id, String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Weixin/deleteOrAgreeBindObj";
		NewJsonUtil json=new NewJsonUtil(context);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("userjid", ruyi_id);
			jsonObject.put("agree", action_id);
			jsonObject.put("weixinId", client_id);
			String request=json.generateRequest("replyWeixinBindRequest", "mid", "aid", sessionID, "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(context);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Object(result);
			if(json2!=null)
			{
				return (JSONObject)json2.body;
			}
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, "replyWeixinBindRequest   is null");
		}
		return null;
	}
	/**
	 * Updates nickname, icon, phone and gender for userjid. Every call sends all five fields,
	 * including userjid, whatever the caller means to change. Returns the object-parsed
	 * ResponseJson, or null after a logged exception.
	 */
	public static ResponseJson setAccountInfo(Context mContext,String userjid,String nick,int icon,String phone,int gender,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/setAccountInfo";
		NewJsonUtil json=new NewJsonUtil(mContext);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userjid", userjid);
			jsonObject.put("nickname", nick);
			jsonObject.put("icon", icon);
			jsonObject.put("phone", phone);
			jsonObject.put("gender", gender);
			String request=json.generateRequest("setAccountInfo", "mid", "aid", sessionID, "", jsonObject);
	        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        pairs.add(new BasicNameValuePair("data", request));
	        HttpUtilities httpUtilities = new HttpUtilities(mContext);
	        String result = httpUtilities.getResultUsePost(pairs, url);
	        ResponseJson json2=json.parseResponseBody2Object(result);
	        return json2;
	        
		}
		 catch (JSONException e) {
				Log.e(TAG, e.toString());
			}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Registers an account from a third-party identity. thirdId is sent as type and wx_id as
	 * account, while imei, mac, clientId and appId keep their meaning. Like login it passes the
	 * literal "sid" instead of a session. Returns the reply body as a JSONObject, or null.
	 */
	public static JSONObject thirdPartyReg(Context mContext,String nickname,String thirdId,String wx_id,String imei,String mac,String clientid,String appid)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/thirdPartyReg";
		NewJsonUtil json=new NewJsonUtil(mContext);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("type", thirdId);
			jsonObject.put("nickname", nickname);
			jsonObject.put("account", wx_id);
			jsonObject.put("imei", imei);
			jsonObject.put("mac", mac);
			jsonObject.put("clientId", clientid);
			jsonObject.put("appId", appid);
			// The label here is the lower-case "thirdpartyreg", unlike the method name.
			String request=json.generateRequest("thirdpartyreg", "mid", "aid","sid", "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(mContext);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Object(result);
			if(json2!=null)
			{
				return (JSONObject)json2.body;
			}
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Fetches the bind list for ruyijid from getChildBindInfo under the label
	 * "getBindListFromServer". The reply is parsed with the array variant.
	 */
	public static ResponseJson getBindList(Context mcontext,String ruyijid,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/account/getChildBindInfo";
		NewJsonUtil json=new NewJsonUtil(mcontext);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userjid", ruyijid);
			String request=json.generateRequest("getBindListFromServer", "mid", "aid",sessionID,"" , jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(mcontext);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Array(result);
			return json2;
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	
	/**
	 * Posts mobile, clientId and userjid to verifyInfo4GetPassword. Returns the array-parsed
	 * ResponseJson, or null after a logged exception.
	 */
	public static ResponseJson getPassWord(Context context,String phonenum,String clientid,String userjid,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Account/verifyInfo4GetPassword";
		NewJsonUtil json=new NewJsonUtil(context);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("mobile", phonenum);
			jsonObject.put("clientId", clientid);
			jsonObject.put("userjid", userjid);
			String request=json.generateRequest("getPassWord", "mid", "aid", sessionID, "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(context);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Array(result);
			return json2;
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Reports device figures to the Weixin setPhoneInfo endpoint, with battery sent as batteryLeft
	 * and msgcount and callcount as msgCount and callCount. usedTime goes in as a plain number,
	 * with no unit conversion here.
	 */
	public static ResponseJson reportPhoneStatus(Context mcontext,String jid,long usedTime,int battery,int msgcount,int callcount,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/Weixin/setPhoneInfo";
		NewJsonUtil json=new NewJsonUtil(mcontext);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userjid", jid);
			jsonObject.put("usedTime", usedTime);
			jsonObject.put("batteryLeft", battery);
			jsonObject.put("msgCount", msgcount);
			jsonObject.put("callCount", callcount);
			String request=json.generateRequest("reportPhoneStatus", "mid", "aid",sessionID, "", jsonObject);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(mcontext);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson json2=json.parseResponseBody2Array(result);
			return json2;
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	
	/**
	 * Cancels a binding at cancelBind, sending mobile as phone together with user_jid. Returns the
	 * array-parsed reply.
	 */
	public static ResponseJson unBindPhone(Context mcontext,String user_jid,String mobile,String sessionID)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/account/cancelBind";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mcontext);
		JSONObject json=new JSONObject();
		try {
			json.put("phone", mobile);
			json.put("userjid", user_jid);
			String request=newJsonUtil.generateRequest("unBindPhone", "mid", "aid",sessionID,"" , json);
			List<NameValuePair>pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("data", request));
			HttpUtilities httpUtilities=new HttpUtilities(mcontext);
			String result=httpUtilities.getResultUsePost(pairs, url);
			ResponseJson responseJson=newJsonUtil.parseResponseBody2Array(result);
			return responseJson;
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	/**
	 * Posts a recharge amount for userjid to the recharge endpoint. Unlike the other methods it
	 * returns nothing: the string from getResultUsePost is not parsed, and failures are only
	 * logged, so the outcome never reaches the caller.
	 */
	public static void memberRecharge(Context mcontext,String userjid,int money ,String sessionID)
	{
		
		String url=AccountAPI.URL_ROOT+"Mobile/account/recharge";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mcontext);
		JSONObject jsonObject=new JSONObject();
		try
		{
			jsonObject.put("userjid", userjid);
			jsonObject.put("money", money);
			String request=newJsonUtil.generateRequest("memberRecharge", "mid", "aid",sessionID,"" , jsonObject);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        pairs.add(new BasicNameValuePair("data", request));
	        HttpUtilities httpUtilities = new HttpUtilities(mcontext);
	        // The response is read only to complete the call; its content is not kept.
	        httpUtilities.getResultUsePost(pairs, url);
		}catch (JSONException e) {
			Log.e(TAG, e.toString());
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	/**
	 * Sends an activation code as acode, with userjid and imei, to ActiveCode. One catch covers
	 * every exception type.
	 */
	public static ResponseJson memberActivate(Context mcontext,String userId,String imei,String activeCode,String sessionId)
	{
		String url=AccountAPI.URL_ROOT+"Mobile/ActiveCode/ActiveCode";
		NewJsonUtil newJsonUtil=new NewJsonUtil(mcontext);
		JSONObject jsonObject=new JSONObject();
		// Starts as null, so a thrown exception and a null parse both reach the caller as null
		// through the single final return.
		ResponseJson responseJson=null;
		try {
			jsonObject.put("userjid", userId);
			jsonObject.put("acode", activeCode);
			jsonObject.put("imei", imei);
			String request=newJsonUtil.generateRequest("memberActivate", "mid", "aid",sessionId,"" , jsonObject);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        pairs.add(new BasicNameValuePair("data", request));
	        HttpUtilities httpUtilities = new HttpUtilities(mcontext);
	        String result = httpUtilities.getResultUsePost(pairs, url);
	         responseJson=newJsonUtil.parseResponseBody2Object(result);
		}catch (Exception e) 
		{
			Log.e(TAG, e.toString());
		}
		return responseJson;
	}
	
}
