/*
 * Runs an update check and an apk download, each on its own new thread, and posts the outcomes to
 * the listeners through a main-looper Handler. checkUpdate records the package and, when it finds
 * a newer version, the apk address. beginDownload reads both, so it must follow a check that ended
 * in needUpdate. The version set with setVersionCode is the threshold the check compares against.
 * After a successful download, the file is handed to the package installer.
 */
package com.eldevan.common.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eldevan.common.account.AccountAPI;
import com.eldevan.common.downloadmgr.tool.DownloadUtils;
import com.eldevan.common.utils.NewJsonUtil;
import com.eldevan.common.utils.ResponseJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the newest version of a package and downloads its apk. The listeners are
 * called on the main thread.
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnCheckFinishListener mCheckListener;
	private OnDownloadLister mDownloadListener;
	/**
	 * Starts at 0, so any version on the server counts as newer until a version is set.
	 */
	private int mVersionCode;
	private String mPackageName;
	private String mApkUrl;

	public interface OnCheckFinishListener {
		void onNetworkFailure();

		void notNeedUpdate();

		void needUpdate();
	}

	public interface OnDownloadLister {
		void onHide();

		void onDownloadStop();

		void onDownloadFinish();
	}

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void setCheckFinishListener(OnCheckFinishListener listener) {
		mCheckListener = listener;
	}

	public void setDownloadLister(OnDownloadLister listener) {
		mDownloadListener = listener;
	}

	/** The version installed now; the check finds an update only above it (0: none installed). */
	public void setVersionCode(Context context, int versionCode) {
		mVersionCode = versionCode;
	}

	/**
	 * Looks the package up on the server in a worker thread, then calls needUpdate when its newest
	 * version is above the one set, notNeedUpdate when not or when the server lacks it, and
	 * onNetworkFailure when the server can't be asked.
	 */
	public void checkUpdate(final String packageName) {
		// Stored before the thread starts, because beginDownload names the save file after it.
		mPackageName = packageName;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int result = check(packageName);
				// With no check listener the outcome is dropped, though mApkUrl may already have
				// been set.
				if (mCheckListener == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result < 0) {
							mCheckListener.onNetworkFailure();
						} else if (result > 0) {
							mCheckListener.needUpdate();
						} else {
							mCheckListener.notNeedUpdate();
						}
					}
				});
			}
		}).start();
	}

	/** -1: the server can't be asked, 1: a newer version, 0: none. */
	private int check(String packageName) {
		try {
			NewJsonUtil json = new NewJsonUtil(mContext);
			JSONObject body = new JSONObject();
			body.put("packageName", packageName);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The form has one field, data, which carries the request NewJsonUtil builds for the
			// checkUpdate action.
			pairs.add(new BasicNameValuePair("data", json.generateRequest("checkUpdate", "mid", "aid", "sid", "", body)));
			ResponseJson reply = json.parseResponseBody2Array(new HttpUtilities(mContext).getResultUsePost(pairs, AccountAPI.APP_SEARCH));
			// A missing reply, or a head result other than 1, counts as not being able to ask the
			// server.
			if (reply == null || reply.head.result != 1) {
				return -1;
			}
			JSONArray apps = (JSONArray) reply.body;
			// Only the first entry for the package that is above the installed version is used; a
			// null or empty list means no update.
			for (int i = 0; apps != null && i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				// For example, with 3 installed, a server version of 4 sets the apk address and
				// returns 1, while a server version of 3 leads to 0.
				if (packageName.equals(app.optString("packageName")) && app.getInt("versionCode") > mVersionCode) {
					mApkUrl = AccountAPI.URL_APK_DOWN + app.getString("url");
					return 1;
				}
			}
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "check " + packageName + " failed: " + e);
			return -1;
		}
	}

	/**
	 * Downloads the apk the check found to DownloadUtils.generateSavePath in a worker thread, then
	 * offers it to the installer.
	 */
	public void beginDownload() {
		final String url = mApkUrl;
		// The save path is fixed here, on the calling thread, before the download starts.
		final File file = new File(DownloadUtils.generateSavePath(mContext, mPackageName));
		if (mDownloadListener != null) {
			// onHide fires at once, before any data is read.
			mDownloadListener.onHide();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean done = download(url, file);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// On failure, only onDownloadStop is called and no installer is offered.
						if (!done) {
							if (mDownloadListener != null) {
								mDownloadListener.onDownloadStop();
							}
							return;
						}
						if (mDownloadListener != null) {
							mDownloadListener.onDownloadFinish();
						}
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// NEW_TASK lets the intent start from a context that is not an activity.
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							// When no app handles the apk type, the error is only logged, and
							// onDownloadFinish has already run.
							mContext.startActivity(install);
						} catch (Exception e) {
							Log.e(TAG, "no installer: " + e);
						}
					}
				});
			}
		}).start();
	}

	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			// Missing parent folders are created first; a failure at any later step deletes the
			// partial file and returns false.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// The apk is copied to the file in 8 KB chunks, so it is never held in memory all at
			// once.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "download " + url + " failed: " + e);
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
