/*
 * Fills list rows from DownloadModel items and loads each icon over HTTP on a new thread, posting
 * the bitmap back through a main-looper Handler. The ImageView's tag holds the icon address the
 * row currently expects, so a recycled row ignores bitmaps that arrive for the app it showed
 * before. upData swaps the list without notifying, so callers refresh the view themselves.
 */
package com.eldevan.common.downloadmgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.common.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an app list: the app's icon, name and size. The icon is read from its address off the
 * main thread; the placeholder stays until then, and when the read fails.
 */
public class CommonAppListAdapter extends BaseAdapter {
	private static final String TAG = "CommonAppListAdapter";
	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private List<DownloadModel> mApps;

	public CommonAppListAdapter(Context context, List<DownloadModel> apps) {
		mContext = context;
		// A null list becomes empty here, so getCount starts at 0.
		mApps = apps == null ? new ArrayList<DownloadModel>() : apps;
	}

	public void upData(List<DownloadModel> apps) {
		mApps = apps;
	}

	@Override
	public int getCount() {
		return mApps.size();
	}

	@Override
	public Object getItem(int position) {
		return mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mApps.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.common_applist_item, parent, false);
		DownloadModel app = mApps.get(position);
		((TextView) row.findViewById(R.id.appsName)).setText(app.name);
		((TextView) row.findViewById(R.id.apk_size)).setText(String.format("%.1f MB", app.filesize / 1048576.0));
		ImageView icon = (ImageView) row.findViewById(R.id.appsIcon);
		// A row already tagged with this icon keeps its image and starts no new load, so rebinding
		// it while scrolling does not fetch the icon again.
		if (!app.icon.equals(icon.getTag())) {
			icon.setTag(app.icon);
			icon.setImageResource(R.drawable.icon_apk_72);
			loadIcon(icon, app.icon);
		}
		return row;
	}

	/** Reads the icon at url on a worker and shows it if the row still shows that app. */
	private void loadIcon(final ImageView icon, final String url) {
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = readBitmap(url);
				// A failed read posts nothing, which leaves the placeholder in place.
				if (bitmap != null) {
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The tag is checked on the main thread, where tags are also set, so a
							// row reused for another app before the read finished keeps showing
							// the new app.
							if (url.equals(icon.getTag())) {
								icon.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		}.start();
	}

	private static Bitmap readBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// decodeStream returns null for data that is not an image, and loadIcon treats that
			// the same as a failed read.
			return BitmapFactory.decodeStream(conn.getInputStream());
		} catch (IOException e) {
			Log.e(TAG, "icon " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
