/*
 * Settings screen for sound and vibration, the skin picker, sharing, a recommended-apps list, an
 * ad entry and an about page. onCreate reads the stored skin, opens the "Adjustment" preferences,
 * then builds views, wires listeners and shows the current skin label. That order is required:
 * InitView calls the static getters, which read mShared, and InitOnClick and Setting use the views
 * InitView assigns. The sound and vibration flags are saved at once from checked-change listeners,
 * and other classes can read them through the static getters once mShared is set. Picking a skin
 * starts a child screen for result, and this screen closes when it returns.
 */
package com.eldevan.calculator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calculator.PublicStyle;
import com.eldevan.calculator.R;
import com.eldevan.calculator.SpeechUtil;
import com.eldevan.calculator.SpeechUtil.Myhandler;
import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.eldevan.common.ui.AboutActivity;
import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.common.widget.setting.SettingView;
import com.eldevan.common.widget.setting.SettingViewCheckbox;
import com.qihoo.gamead.QihooAdAgent;

public class SettingActivity extends Activity implements OnClickListener {
	private Context mContext;
	private RelativeLayout setting_title_layout;
	private TextView setting_title_text;
	private ImageView title_back;
	private SettingViewCheckbox sound_rela;
	private SettingViewCheckbox shake_rela;
	private SettingView about_apk;
	private SettingView skin_setting;
	private SettingView apk_share;
	private SettingView ruyi_recommend;
	private SettingView mHuangliangView;
	private TopBarView titleBar;
	private TextView mSettingItem;
	private TextView mSkinItem;
	private TextView mOtherItem;
	private int mTextSizeUnit;
	private FontManagerImpl mFontManager;
	private int mHintTextSize;
	private int mGeneralTextSize;
	/**
	 * Skin ids matched against the int returned by PublicStyle.getSharedPreferences, both here and
	 * in CalculatorHistory.InitSetting.
	 */
	static final int SKIN_NORMAL = 0;
	static final int SKIN_BLUE = 1;
	static final int SKIN_LEATHER = 2;
	static final int SKIN_WOOD = 3;
	static final int SKIN_FRESH = 4;
	static final int SKIN_ELEGANT = 5;

	/**
	 * Static so the static getters can read it. It stays null until an instance has run
	 * loadSharedPreferences(), so getSoundState and getVibratorState need that first.
	 */
	private static SharedPreferences mShared;
	/**
	 * Editor from the same "Adjustment" file. Each save commits at once, synchronously.
	 */
	private SharedPreferences.Editor mSharedEdit;
	/**
	 * Request code used when starting the skin picker, and checked in onActivityResult.
	 */
	protected static final int CLOSE_SKIN = 0;
	protected static final int CLOSE_RECOMMEND = 1;
	protected static final int CLOSE_ABOUT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		mContext = this;
		mFontManager = FontManagerImpl.getInstance(mContext);
		mTextSizeUnit = TypedValue.COMPLEX_UNIT_PX;
		mHintTextSize = mFontManager.getSettingHintSize();
		mGeneralTextSize = mFontManager.getSettingGeneralSize();
		int style = PublicStyle.getSharedPreferences(getApplicationContext());
		// Must come before InitView, which reads both flags through the static getters.
		loadSharedPreferences();
		InitView();
		InitOnClick();
		Setting(style);
		// The ad agent is initialized here, and onClick's loadAd relies on that.
		QihooAdAgent.init(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CLOSE_SKIN is the skin picker started in onClick. Whatever result it returns, this
		// screen closes.
		if (requestCode == CLOSE_SKIN) {
			this.finish();
		}
	}

	private void loadSharedPreferences() {
		// Both flags default to true when never saved.
		mShared = getSharedPreferences("Adjustment", MODE_PRIVATE);
		mSharedEdit = mShared.edit();
	}

	public static boolean getSoundState() {
		// Defaults to true when the key was never saved.
		boolean isSound = mShared.getBoolean("isSound", true);
		return isSound;
	}

	private void saveSoundState(boolean openState) {
		mSharedEdit.putBoolean("isSound", openState);
		mSharedEdit.commit();
	}

	public static boolean getVibratorState() {
		boolean isVibrator = mShared.getBoolean("isVibrator", true);
		return isVibrator;
	}

	private void saveVibratorState(boolean openState) {
		mSharedEdit.putBoolean("isVibrator", openState);
		mSharedEdit.commit();
	}

	@SuppressLint("NewApi")
	private void InitOnClick() {
		// A tap on the row is passed to the same widget's performClick. The checked-change
		// listener below does the saving.
		sound_rela.setOnClick(new OnClickListener() {
			@Override
			public void onClick(View view) {
				sound_rela.performClick();
			}
		});
		sound_rela.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The install check runs on every toggle, but only an enable acts on it.
				boolean isInstallation = SpeechUtil
						.checkSpeechServiceInstall(SettingActivity.this);
				if (isChecked) {
					// Sound is saved as on before the speech check, so the flag stays true even
					// when the speech service is missing.
					saveSoundState(true);
					if (!isInstallation) {
						Handler mHandler = new Myhandler(SettingActivity.this);
						SpeechUtil.isSpeech(SettingActivity.this, mHandler);
					}
				} else {
					saveSoundState(false);
				}
			}
		});
		// Routed through this activity's onClick, whose shake_rela case calls performClick on the
		// widget.
		shake_rela.setOnClickListener(this);
		shake_rela.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Stores the new checked value under "isVibrator", read later through
				// getVibratorState.
				if (isChecked) {
					saveVibratorState(true);
				} else {
					saveVibratorState(false);
				}
			}
		});
		skin_setting.setOnClickListener(this);
		apk_share.setOnClickListener(this);
		ruyi_recommend.setOnClickListener(this);
		about_apk.setOnClickListener(this);
		title_back.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				SettingActivity.this.finish();
			}
		});

	}

	private void InitView() {
		Display display = getWindowManager().getDefaultDisplay();
		int widthDisplay = display.getWidth();
		int heightDisplay = display.getHeight();
		setting_title_layout = (RelativeLayout) findViewById(R.id.setting_title_layout);
		ViewGroup.LayoutParams setting_title_params = setting_title_layout
				.getLayoutParams();
		// The title bar is a tenth of the screen height, and the back icon below is a square one
		// fourteenth of the width. On a 1080 px wide screen that gives 1080/14 = 77 px after
		// integer division.
		setting_title_params.height = heightDisplay / 10;
		setting_title_layout.setLayoutParams(setting_title_params);
		setting_title_text = (TextView) findViewById(R.id.setting_title_text);
		setting_title_text.setTextSize(mTextSizeUnit,
				mFontManager.getTitleSize());
		title_back = (ImageView) findViewById(R.id.setting_title_back);
		ViewGroup.LayoutParams title_back_params = title_back
				.getLayoutParams();
		title_back_params.height = widthDisplay / 14;
		title_back_params.width = widthDisplay / 14;
		title_back.setLayoutParams(title_back_params);
		mSettingItem = (TextView) findViewById(R.id.setting_item);
		mSkinItem = (TextView) findViewById(R.id.skin_item);
		mOtherItem = (TextView) findViewById(R.id.other_item);
		mSettingItem.setTextSize(mTextSizeUnit, mHintTextSize);
		mSkinItem.setTextSize(mTextSizeUnit, mHintTextSize);
		mOtherItem.setTextSize(mTextSizeUnit, mHintTextSize);
		sound_rela = (SettingViewCheckbox) findViewById(R.id.sound_rela);
		sound_rela.setText(R.string.sound);
		// These setting widgets receive size first and unit second, the reverse of the TextView
		// calls above.
		sound_rela.setTextSize(mGeneralTextSize, mTextSizeUnit);
		sound_rela.setSwitchState(getSoundState());
		sound_rela.setItemHeight(true);
		shake_rela = (SettingViewCheckbox) findViewById(R.id.shake_rela);
		shake_rela.setText(R.string.shake);
		shake_rela.setTextSize(mGeneralTextSize, mTextSizeUnit);
		shake_rela.setSwitchState(getVibratorState());
		shake_rela.setItemHeight(true);
		skin_setting = (SettingView) findViewById(R.id.skin_setting_rela);
		skin_setting.setText(R.string.skin);
		skin_setting.setTextSize(mGeneralTextSize, mTextSizeUnit);
		// The skin row's state text uses the hint size without an explicit unit argument.
		skin_setting.setStateTextSize(mFontManager.getSettingHintSize());
		skin_setting.setArrowVisiliable(View.VISIBLE);
		skin_setting.setItemHeight(true);
		apk_share = (SettingView) findViewById(R.id.apk_share_rela);
		apk_share.setText(R.string.shared_software);
		apk_share.setArrowVisiliable(View.VISIBLE);
		apk_share.setTextSize(mGeneralTextSize, mTextSizeUnit);
		apk_share.setItemHeight(true);
		ruyi_recommend = (SettingView) findViewById(R.id.ruyi_recommend_rela);
		ruyi_recommend.setText(R.string.ruyi_recommend);
		ruyi_recommend.setArrowVisiliable(View.VISIBLE);
		ruyi_recommend.setTextSize(mGeneralTextSize, mTextSizeUnit);
		ruyi_recommend.setItemHeight(true);
		about_apk = (SettingView) findViewById(R.id.about_apk_rela);
		about_apk.setText(R.string.about_software);
		about_apk.setArrowVisiliable(View.VISIBLE);
		about_apk.setTextSize(mGeneralTextSize, mTextSizeUnit);
		about_apk.setItemHeight(true);
		mHuangliangView = (SettingView) findViewById(R.id.ruyi_recommend_huangliang);
		mHuangliangView.setText(R.string.huangliangapps);
		mHuangliangView.setArrowVisiliable(View.VISIBLE);
		mHuangliangView.setTextSize(mGeneralTextSize, mTextSizeUnit);
		mHuangliangView.setItemHeight(true);
		// This row's click listener is registered here, not in InitOnClick.
		mHuangliangView.setOnClickListener(this);
	}

	/**
	 * Sets the skin row's label from the stored style. An unknown value leaves the label as it
	 * was.
	 */
	public void Setting(int style) {
		switch (style) {
		case SKIN_NORMAL:
			skin_setting.setStateText(R.string.skin_normal);
			break;
		case SKIN_BLUE:
			skin_setting.setStateText(R.string.skin_blue);
			break;
		case SKIN_LEATHER:
			skin_setting.setStateText(R.string.skin_leather);
			break;
		case SKIN_WOOD:
			skin_setting.setStateText(R.string.skin_wood);
			break;
		case SKIN_FRESH:
			skin_setting.setStateText(R.string.skin_fresh);
			break;
		case SKIN_ELEGANT:
			skin_setting.setStateText(R.string.skin_elegant);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shake_rela: {
			shake_rela.performClick();
			break;
		}
		case R.id.skin_setting_rela: {
			Intent intent = new Intent(this, SkinSetting.class);
			// Started for result with CLOSE_SKIN, so onActivityResult finishes this screen when
			// the picker returns.
			SettingActivity.this.startActivityForResult(intent, CLOSE_SKIN);
			break;
		}
		case R.id.apk_share_rela: {
			// Plain-text share of the app's share string, offered through a system chooser titled
			// with R.string.shared.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					getResources().getString(
							R.string.share_content_for_calculator));
			startActivity(Intent.createChooser(intent, getResources()
					.getString(R.string.shared)));
			break;
		}
		case R.id.ruyi_recommend_rela: {
			Intent intent = new Intent(this, RecommendAppListUI.class);
			SettingActivity.this.startActivity(intent);
			break;
		}
		case R.id.ruyi_recommend_huangliang:
			// Handled by the ad agent initialized at the end of onCreate.
			QihooAdAgent.loadAd(this);
			break;
		case R.id.about_apk_rela: {
			// The about screen receives the app icon, the app name, the channel string and this
			// package's name as extras.
			Intent intentAbout = new Intent(this, AboutActivity.class);
			intentAbout.putExtra(AboutActivity.EXTRA_APP_ICON,
					R.drawable.app_icon);
			intentAbout.putExtra(AboutActivity.EXTRA_APP_NAME,
					getString(R.string.app_name));
			intentAbout.putExtra(AboutActivity.EXTRA_UMENG_CHANNEL,
					getString(R.string.umeng_channel));
			intentAbout.putExtra(AboutActivity.EXTRA_APP_PACKAGENAME,
					getPackageName());
			SettingActivity.this.startActivity(intentAbout);
			break;
		}
		default:
			break;
		}
	}
}
