/*
 * Presents the History entries in reverse, so the newest evaluation sits at position 0. Every call
 * reads the live list, so History.enter calling notifyDataSetChanged is all it takes to refresh
 * the view.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows the history's evaluations, newest first, as expression and result.
 */
class HistoryAdapter extends BaseAdapter {
	private final Context mContext;
	private final History mHistory;

	HistoryAdapter(Context context, History history, Logic logic) {
		mContext = context;
		mHistory = history;
	}

	@Override
	public int getCount() {
		return mHistory.getEntries().size();
	}

	@Override
	public Object getItem(int position) {
		// Positions are mirrored: with 5 entries, position 0 maps to index 4 and position 4 to
		// index 0.
		return mHistory.getEntries().get(getCount() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, since both of its text views are overwritten below.
		View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.calculator_history_item, parent, false);
		History.HistoryEntry entry = (History.HistoryEntry) getItem(position);
		((TextView) view.findViewById(R.id.historyExpr)).setText(entry.expression);
		((TextView) view.findViewById(R.id.historyResult)).setText("=" + entry.result);
		return view;
	}
}
