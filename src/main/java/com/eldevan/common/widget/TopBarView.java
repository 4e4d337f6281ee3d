/*
 * Inflates its own layout into itself and keeps the title, two images and the option area. Screens
 * set text, size, images and click handlers through these methods instead of finding the inner
 * views. Clicks on the cancel area and the option area each go to one listener interface, and a
 * new listener replaces the old one. The title size comes from FontManagerImpl.
 */
package com.eldevan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.ui.FontManagerImpl;

/**
 * The title bar of the library's screens: a cancel (back) image on the left, the title, and an
 * option image on the right, hidden until setOptionLayoutVisible(true).
 */
public class TopBarView extends RelativeLayout {
	private final TextView mTitle;
	private final ImageView mCancelImage;
	private final ImageView mOptionImage;
	private final View mOptionLayout;

	public interface OnCancelClickListener {
		void onCancelClickListener();
	}

	public interface OnOptionClickListener {
		void onOptionClickListener();
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes this RelativeLayout the parent of the inflated views, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.widget_topbarlayout, this, true);
		mTitle = (TextView) findViewById(R.id.title);
		mCancelImage = (ImageView) findViewById(R.id.imgView_cancel);
		mOptionImage = (ImageView) findViewById(R.id.optionImgBtn);
		mOptionLayout = findViewById(R.id.optionLayout);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int titleRes) {
		mTitle.setText(titleRes);
	}

	public void setTitleSize() {
		// getTitleSize already returns pixels, so the unit must be COMPLEX_UNIT_PX; passing the
		// number as sp would scale it twice.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontManagerImpl.getInstance(getContext()).getTitleSize());
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	public TextView getTitleTextView() {
		return mTitle;
	}

	public void setCancelImageRes(int drawableRes) {
		// Both images are set as backgrounds, not as image content.
		mCancelImage.setBackgroundResource(drawableRes);
	}

	public void setOptionImageRes(int drawableRes) {
		mOptionImage.setBackgroundResource(drawableRes);
	}

	public void updateBackgroundResource(int drawableRes) {
		setBackgroundResource(drawableRes);
	}

	public void setOptionLayoutVisible(boolean visible) {
		mOptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnCancelListener(final OnCancelClickListener listener) {
		// The listener is called without a check, so it must not be null; the tap target is the
		// whole cancel area, not only the image.
		findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClickListener();
			}
		});
	}

	public void setOnOptionListener(final OnOptionClickListener listener) {
		mOptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOptionClickListener();
			}
		});
	}
}
