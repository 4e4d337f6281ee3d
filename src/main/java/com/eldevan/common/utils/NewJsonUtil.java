/*
 * Wraps a request body in the head the server expects and reads replies into ResponseJson.
 * generateRequest fills the head from its arguments plus the app's own package name.
 * parseResponsedJson does all reading, and the two typed parsers call it and then keep the body
 * only when it is the kind they want.
 */
package com.eldevan.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request envelope the server reads and parses its replies. A request is
 * {"head":{"action","mid","aid","sessionId","token","package"},"body":{...}}; a reply is
 * {"head":{"result","resultDesc","sessionId"},"body":{...} or [...]}. A reply without a head, or not
 * JSON at all, throws JSONException.
 */
public class NewJsonUtil {
	/**
	 * Used only for the package name sent in every request head.
	 */
	private final Context mContext;

	public NewJsonUtil(Context context) {
		mContext = context;
	}

	public String generateRequest(String action, String mid, String aid, String sessionId, String token,
			JSONObject body) throws JSONException {
		JSONObject head = new JSONObject();
		// JSONObject.put with a null value removes the name, so a null mid, aid, sessionId or
		// token is left out of the head instead of being sent as null.
		head.put("action", action);
		head.put("mid", mid);
		head.put("aid", aid);
		head.put("sessionId", sessionId);
		head.put("token", token);
		head.put("package", mContext.getPackageName());
		JSONObject request = new JSONObject();
		request.put("head", head);
		// A null body is sent as {}, so a request always carries a body object.
		request.put("body", body == null ? new JSONObject() : body);
		return request.toString();
	}

	/**
	 * The reply with its body as a JSONObject; a body of another kind (an error reply's) is null, so
	 * callers can still read the head. Null for an empty reply.
	 */
	public ResponseJson parseResponseBody2Object(String result) throws JSONException {
		ResponseJson json = parseResponsedJson(result);
		// Example: a reply whose body is [1,2] comes back from here with body null, while its head
		// still carries the result code.
		if (json != null && !(json.body instanceof JSONObject)) {
			json.body = null;
		}
		return json;
	}

	/**
	 * The reply with its body as a JSONArray; a body of another kind (an error reply's) is null, so
	 * callers can still read the head. Null for an empty reply.
	 */
	public ResponseJson parseResponseBody2Array(String result) throws JSONException {
		ResponseJson json = parseResponsedJson(result);
		if (json != null && !(json.body instanceof JSONArray)) {
			json.body = null;
		}
		return json;
	}

	/** The reply with its body as it came; null for an empty reply. */
	public ResponseJson parseResponsedJson(String result) throws JSONException {
		if (result == null || result.length() == 0) {
			return null;
		}
		JSONObject reply = new JSONObject(result);
		JSONObject head = reply.getJSONObject("head");
		ResponseJson json = new ResponseJson();
		json.head = new ResponseJson.Header();
		// getInt throws JSONException when result is missing or not a number, so every parsed
		// reply has a result code; resultDesc falls back to "" and sessionId to null.
		json.head.result = head.getInt("result");
		json.head.resultDesc = head.optString("resultDesc", "");
		json.head.sessionId = head.optString("sessionId", null);
		Object body = reply.opt("body");
		json.body = (body instanceof JSONObject || body instanceof JSONArray) ? body : null;
		return json;
	}
}
