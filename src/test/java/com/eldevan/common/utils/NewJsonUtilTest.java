/*
 * Checks that NewJsonUtil builds requests as a head and body envelope, and that it parses replies
 * into a ResponseJson. The head of a reply is always read, but the body is kept only when it has
 * the kind that was asked for. The replies use single quotes, which org.json accepts.
 */
package com.eldevan.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewJsonUtilTest {
	/**
	 * isSessionValid is false for this head's result of -8 and true for the array reply's result
	 * of 1.
	 */
	private static final String OBJECT_REPLY = "{'head':{'result':-8,'resultDesc':'expired','sessionId':'s2'},'body':{'k':1}}";
	private static final String ARRAY_REPLY = "{'head':{'result':1,'resultDesc':'success'},'body':[{'k':2}]}";

	@Test
	public void requestIsTheEnvelopeWithHeadAndBody() throws Exception {
		NewJsonUtil json = new NewJsonUtil(RuntimeEnvironment.getApplication());
		JSONObject request = new JSONObject(json.generateRequest("login", "mid", "aid", "sid9", "tok", new JSONObject().put("userjid", "u1")));
		JSONObject head = request.getJSONObject("head");
		assertEquals("login", head.getString("action"));
		assertEquals("mid", head.getString("mid"));
		assertEquals("aid", head.getString("aid"));
		assertEquals("sid9", head.getString("sessionId"));
		assertEquals("tok", head.getString("token"));
		// The package comes from the application itself, not from any argument.
		assertEquals("com.eldevan.calculator", head.getString("package"));
		assertEquals("u1", request.getJSONObject("body").getString("userjid"));
		// A null body becomes an empty object rather than a missing key.
		assertEquals(0, new JSONObject(json.generateRequest("a", "m", "a", "s", "", null)).getJSONObject("body").length());
	}

	@Test
	public void repliesParseIntoHeadAndTheBodyOfTheAskedKind() throws Exception {
		NewJsonUtil json = new NewJsonUtil(RuntimeEnvironment.getApplication());
		ResponseJson reply = json.parseResponseBody2Object(OBJECT_REPLY);
		assertEquals(-8, reply.head.result);
		assertEquals("expired", reply.head.resultDesc);
		assertEquals("s2", reply.head.sessionId);
		assertFalse(reply.isSessionValid());
		assertEquals(1, ((JSONObject) reply.body).getInt("k"));

		reply = json.parseResponseBody2Array(ARRAY_REPLY);
		assertTrue(reply.isSessionValid());
		// A head without a sessionId gives null, not an empty string.
		assertNull(reply.head.sessionId);
		assertEquals(2, ((JSONArray) reply.body).getJSONObject(0).getInt("k"));
		// parseResponsedJson keeps the body whichever kind it is.
		assertTrue(json.parseResponsedJson(ARRAY_REPLY).body instanceof JSONArray);

		// a body of the other kind is dropped, the head stays readable
		assertNull(json.parseResponseBody2Array(OBJECT_REPLY).body);
		assertEquals(-8, json.parseResponseBody2Array(OBJECT_REPLY).head.result);
		assertNull(json.parseResponseBody2Object(ARRAY_REPLY).body);

		// Null or empty input gives null without throwing, while non-JSON text or a reply with no
		// head throws JSONException.
		assertNull(json.parseResponseBody2Object(null));
		assertNull(json.parseResponseBody2Array(""));
		for (String bad : new String[] { "<html>", "{'body':{}}" }) {
			try {
				json.parseResponsedJson(bad);
				fail(bad);
			} catch (JSONException expected) {
			}
		}
	}
}
