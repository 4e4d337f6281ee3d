/*
 * Reads two device identifiers for callers: the phone's IMEI through TelephonyManager and the wifi
 * MAC address through WifiManager. Each call asks the system service again and keeps no state. The
 * IMEI reader turns a refused permission or an empty id into null, while the MAC reader turns any
 * missing step into "".
 */
package com.eldevan.common.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceInfoUtil {
	private static final String TAG = "DeviceInfoUtil";

	/** The phone's IMEI, or null when there is none or the app may not read it. */
	public static String getImei(Context context) {
		try {
			// A missing service makes tm null, which returns null instead of throwing.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null || imei.length() == 0 ? null : imei;
		} catch (SecurityException e) {
			Log.w(TAG, "imei not readable: " + e);
			return null;
		}
	}

	/** The wifi MAC address, or "" when it can't be read. */
	public static String getMacAddress(Context context) {
		// The service comes from the application context, so the lookup is not tied to the
		// caller's activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
