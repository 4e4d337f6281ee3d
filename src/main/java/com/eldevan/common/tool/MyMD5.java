/*
 * Hashes text with MD5 and returns the digest as hex; a null text throws NullPointerException at
 * getBytes.
 */
package com.eldevan.common.tool;

import java.security.MessageDigest;

public class MyMD5 {
	/** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String getMD5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The & 0xff gives an int from 0 to 255, and %02x pads it to two digits, so 10 becomes
			// 0a and -1 becomes ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
