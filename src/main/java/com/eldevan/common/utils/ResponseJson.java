/*
 * Holds one server reply as NewJsonUtil fills it; callers read head.result and cast body to the
 * JSON kind they asked for.
 */
package com.eldevan.common.utils;

/**
 * A parsed server reply: the head, and the body as a JSONObject or a JSONArray (null when the
 * reply has none).
 */
public class ResponseJson {
	/** head.result the server gives when the session id it was sent is unknown or expired. */
	public static final int RESULT_SESSION_INVALID = -8;

	public Header head;
	public Object body;

	public boolean isSessionValid() {
		// A missing head counts as invalid, and any other code, errors included, counts as valid:
		// -8 gives false, 1 gives true.
		return head != null && head.result != RESULT_SESSION_INVALID;
	}

	public static class Header {
		/** 1 on success; other values are the server's error codes. */
		public int result;
		public String resultDesc;
		public String sessionId;
	}
}
