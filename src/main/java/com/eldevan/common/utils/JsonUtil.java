/*
 * Parses JSON array text into a list with one HashMap per element, so callers read fields by name.
 */
package com.eldevan.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Turns a JSON array of objects into one map per object, keyed by the object's names.
	 */
	public static List<Map<String, Object>> getList(String jsonArrayText) throws JSONException {
		JSONArray array = new JSONArray(jsonArrayText);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			// An element that is not an object throws JSONException, and an empty array gives an
			// empty list.
			JSONObject object = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				// Values stay as org.json gives them, so nested objects remain JSONObject or
				// JSONArray; HashMap drops the names' order.
				map.put(key, object.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
