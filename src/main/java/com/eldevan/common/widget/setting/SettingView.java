/*
 * Inflates a title, a state text and an arrow into itself and offers a setter for each, with texts
 * from resource ids only. Row height goes through SettingViewCheckbox.applyItemHeight, so both
 * kinds of row get the same full height.
 */
package com.eldevan.common.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.common.R;

/**
 * A row of a settings screen: a title, a state text on the right and an arrow.
 */
public class SettingView extends RelativeLayout {
	private final TextView mTitle;
	private final TextView mState;
	private final ImageView mArrow;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.settingsview, this, true);
		mTitle = (TextView) findViewById(R.id.settingsview_titleTv);
		mState = (TextView) findViewById(R.id.settingsview_stateTv);
		mArrow = (ImageView) findViewById(R.id.settingsview_arrowImg);
	}

	public void setText(int textRes) {
		mTitle.setText(textRes);
	}

	/** size in the given TypedValue unit. */
	public void setTextSize(int size, int unit) {
		// TextView takes the unit first, so the arguments are swapped from this method's order:
		// setTextSize(18, TypedValue.COMPLEX_UNIT_SP) gives 18 sp.
		mTitle.setTextSize(unit, size);
	}

	public void setStateText(int textRes) {
		mState.setText(textRes);
	}

	/** size in pixels. */
	public void setStateTextSize(int size) {
		// Fits the sizes from FontManagerImpl, which are already in pixels.
		mState.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/** visibility: View.VISIBLE, INVISIBLE or GONE. */
	public void setArrowVisiliable(int visibility) {
		mArrow.setVisibility(visibility);
	}

	/** true gives the row the full item height, false lets it wrap its text. */
	public void setItemHeight(boolean full) {
		SettingViewCheckbox.applyItemHeight(this, full);
	}
}
