package com.eldevan.common.downloadmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an app list: the app's name and size.
 */
public class CommonAppListAdapter extends BaseAdapter {
	private final Context mContext;
	private List<DownloadModel> mApps;

	public CommonAppListAdapter(Context context, List<DownloadModel> apps) {
		mContext = context;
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
		return row;
	}
}
