/*
 * Shows an app's about screen from values the caller puts in the launching intent, and checks for
 * a newer version when asked. onCreate fills the views once and reads the version name and code
 * from the package manager by the passed package name. The check button then hands that code and
 * name to a fresh UpdateManager and writes one of three outcomes into the status text. A package
 * that cannot be found shows an empty version and checks with version code 0.
 */
package com.eldevan.common.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.network.UpdateManager;
import com.eldevan.common.widget.TopBarView;

/**
 * About screen of an app: its icon, name, version and channel, as the caller passes them in the
 * extras, and a button that asks the server whether a newer version exists.
 */
public class AboutActivity extends Activity {
	/**
	 * Intent extra keys: the icon is a drawable resource id, the others are strings, and the
	 * package name picks whose version is shown and checked.
	 */
	public static final String EXTRA_APP_ICON = "app_icon";
	public static final String EXTRA_APP_NAME = "app_name";
	public static final String EXTRA_UMENG_CHANNEL = "umeng_channel";
	public static final String EXTRA_APP_PACKAGENAME = "app_packagename";
	private TextView mUpdateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform refuses window features
		// requested after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_about);
		TopBarView titleBar = (TopBarView) findViewById(R.id.aboutTopbarView);
		titleBar.setTitle(R.string.software_about_title);
		titleBar.setTitleSize();
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
		final String packageName = getIntent().getStringExtra(EXTRA_APP_PACKAGENAME);
		// Read once here and captured by the click listener, so every check uses the version found
		// at creation.
		final int versionCode = versionOf(packageName);
		((ImageView) findViewById(R.id.aboutAppIcon)).setImageResource(getIntent().getIntExtra(EXTRA_APP_ICON, 0));
		((TextView) findViewById(R.id.aboutAppName)).setText(getIntent().getStringExtra(EXTRA_APP_NAME));
		((TextView) findViewById(R.id.settingsAboutAppVersion)).setText(versionName(packageName));
		((TextView) findViewById(R.id.settingsAboutRightInfo)).setText(getIntent().getStringExtra(EXTRA_UMENG_CHANNEL));
		mUpdateInfo = (TextView) findViewById(R.id.settingsAboutAppUpdateInfo);
		findViewById(R.id.settingsAboutCheckBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The waiting text stays until the manager calls back one of the three listener
				// methods below.
				mUpdateInfo.setText(R.string.softwareupdate_getingdata);
				// Each tap gets a new manager; nothing is kept between checks.
				UpdateManager manager = new UpdateManager(AboutActivity.this);
				manager.setCheckFinishListener(new UpdateManager.OnCheckFinishListener() {
					@Override
					public void onNetworkFailure() {
						mUpdateInfo.setText(R.string.softwareupdate_networkfailure);
					}

					@Override
					public void notNeedUpdate() {
						mUpdateInfo.setText(R.string.softwareupdate_lastversion);
					}

					@Override
					public void needUpdate() {
						mUpdateInfo.setText(R.string.softwareupdate_findnewversion);
					}
				});
				manager.setVersionCode(AboutActivity.this, versionCode);
				manager.checkUpdate(packageName);
			}
		});
	}

	private PackageInfo info(String packageName) {
		try {
			return getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}

	private int versionOf(String packageName) {
		PackageInfo info = info(packageName);
		return info == null ? 0 : info.versionCode;
	}

	private String versionName(String packageName) {
		PackageInfo info = info(packageName);
		return info == null || info.versionName == null ? "" : info.versionName;
	}
}
