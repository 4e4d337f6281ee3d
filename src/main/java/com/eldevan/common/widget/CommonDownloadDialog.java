/*
 * Shows a confirm dialog with the caller's tip. When the user confirms, it checks the server for
 * the given package and downloads it only if the check reports an update. Each show() builds a new
 * dialog and each confirm a new UpdateManager, so nothing from earlier attempts carries over.
 */
package com.eldevan.common.widget;

import android.content.Context;

import com.eldevan.common.R;
import com.eldevan.common.network.UpdateManager;

/**
 * Offers to download an app the caller needs. Confirming asks the server for the package's newest
 * version and downloads it with UpdateManager.
 */
public class CommonDownloadDialog {
	private final Context mContext;
	private final String mPackageName;
	private String mTip;

	public CommonDownloadDialog(Context context, String packageName) {
		mContext = context;
		mPackageName = packageName;
	}

	public void setTipStr(String tip) {
		mTip = tip;
	}

	public void show() {
		final CommonConfirmDialog dialog = new CommonConfirmDialog(mContext);
		dialog.setTitleTip(R.string.dlgTip);
		dialog.setContent(mTip);
		dialog.setBtnStr(R.string.download);
		dialog.setButtonBackground(R.drawable.dialog_default_selector);
		dialog.setOnConfirmListener(new CommonConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// The confirm dialog closes itself only when it has no listener, so this code
				// dismisses it.
				dialog.dismiss();
				final UpdateManager manager = new UpdateManager(mContext);
				manager.setCheckFinishListener(new UpdateManager.OnCheckFinishListener() {
					@Override
					public void onNetworkFailure() {
						RuyiToast.show(mContext, R.string.networkFailure);
					}

					@Override
					public void notNeedUpdate() {
						// A server that reports no update leaves nothing to download, so the user
						// sees a load failure.
						RuyiToast.show(mContext, R.string.loadFailure);
					}

					@Override
					public void needUpdate() {
						manager.beginDownload();
					}
				});
				manager.setVersionCode(mContext, 0);
				manager.checkUpdate(mPackageName);
			}
		});
		dialog.display();
	}
}
