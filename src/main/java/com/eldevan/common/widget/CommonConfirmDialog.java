/*
 * Wraps a platform Dialog built from a fixed layout and offers setters for the title, the message
 * and the confirm button, plus two listeners. The constructor installs the button handlers once,
 * and they read the listener fields only at click time, so listeners may be set before or after
 * display. The cancel button and the back key both end in Dialog.cancel, which reaches the cancel
 * listener; closing through dismiss() does not reach it.
 */
package com.eldevan.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldevan.common.R;

/**
 * A dialog with a title, a message, a confirm button and a cancel button. Without listeners both
 * buttons only close it; the back key counts as cancel.
 */
public class CommonConfirmDialog {
	/**
	 * The dialog owns the views below, and the setters change them directly, so they also take
	 * effect while it is showing.
	 */
	private final Dialog mDialog;
	private final TextView mTitle;
	private final TextView mContent;
	private final Button mConfirmBtn;
	private OnConfirmListener mConfirmListener;
	private OnCancelListener mCancelListener;

	public interface OnConfirmListener {
		void onConfirm();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public CommonConfirmDialog(Context context) {
		mDialog = new Dialog(context);
		// This must come before setContentView, because the platform refuses window features
		// requested later.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.common_confirm_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.confirmDlg_title);
		mContent = (TextView) mDialog.findViewById(R.id.confirmDlg_content);
		mConfirmBtn = (Button) mDialog.findViewById(R.id.confirmDlg_btn);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a confirm listener the dialog stays open; the listener must call dismiss()
				// itself, as CommonDownloadDialog does.
				if (mConfirmListener != null) {
					mConfirmListener.onConfirm();
				} else {
					dismiss();
				}
			}
		});
		mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() is used instead of dismiss() so this button reaches the same
				// OnCancelListener as the back key.
				mDialog.cancel();
			}
		});
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCancelListener != null) {
					mCancelListener.onCancel();
				}
			}
		});
	}

	public void setTitleTip(int titleRes) {
		mTitle.setText(titleRes);
	}

	public void setTitleTip(String title) {
		mTitle.setText(title);
	}

	public void setContent(int contentRes) {
		mContent.setText(contentRes);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public void setContentColor(int color) {
		mContent.setTextColor(color);
	}

	public void setBtnStr(int textRes) {
		mConfirmBtn.setText(textRes);
	}

	public void setBtnStr(String text) {
		mConfirmBtn.setText(text);
	}

	public void setBtnColor(int color) {
		mConfirmBtn.setTextColor(color);
	}

	public void setButtonBackground(int drawableRes) {
		mConfirmBtn.setBackgroundResource(drawableRes);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		mConfirmListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mCancelListener = listener;
	}

	public void display() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
