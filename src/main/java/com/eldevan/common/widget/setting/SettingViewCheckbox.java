/*
 * Inflates a title and a switch into itself and routes row clicks to the switch. Callers give the
 * row a click listener with setOnClick so it takes taps, and they react through
 * setOnCheckedChangeListener. setSwitchState sets the state from code, and that also fires the
 * listener when the state changes.
 */
package com.eldevan.common.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.common.R;

/**
 * A row of a settings screen with a title and a switch. Clicking the row (performClick) toggles
 * the switch, which calls its OnCheckedChangeListener.
 */
public class SettingViewCheckbox extends RelativeLayout {
	private static final int ITEM_HEIGHT_DP = 56;
	private final TextView mTitle;
	private final CompoundButton mSwitch;

	public SettingViewCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.settingsviewcheckbox, this, true);
		mTitle = (TextView) findViewById(R.id.settingsview_title);
		mSwitch = (CompoundButton) findViewById(R.id.settingsview_cbx_switch);
	}

	/** Makes the whole row take taps: a tap anywhere on it toggles the switch (performClick). */
	public void setOnClick(View.OnClickListener listener) {
		// Setting any listener also makes the row clickable, and that is what lets taps reach
		// performClick.
		setOnClickListener(listener);
	}

	@Override
	public boolean performClick() {
		mSwitch.toggle();
		return true;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mSwitch.setOnCheckedChangeListener(listener);
	}

	public void setSwitchState(boolean checked) {
		mSwitch.setChecked(checked);
	}

	public void setText(int textRes) {
		mTitle.setText(textRes);
	}

	/** size in the given TypedValue unit. */
	public void setTextSize(int size, int unit) {
		mTitle.setTextSize(unit, size);
	}

	public void setItemHeight(boolean full) {
		applyItemHeight(this, full);
	}

	static void applyItemHeight(View row, boolean full) {
		// Example: 56 dp at density 2 gives a 112 px minimum; false sets the minimum to 0 so the
		// row wraps its content. The method is package-private so SettingView can use it.
		row.setMinimumHeight(full ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				ITEM_HEIGHT_DP, row.getResources().getDisplayMetrics())) : 0);
	}
}
