/*
 * Runs the main calculator screen. It sets up a speech synthesizer, a vibrator and the shared
 * EventListener, then inflates the layout, applies the chosen skin, and connects Logic, History,
 * Persist and the history adapter so key events flow from the listener into Logic. The order in
 * onCreate matters: the synthesizer is configured only after it exists, the first-run prompt needs
 * the handler, and views are looked up only after setContentView. Returning from settings
 * reapplies the skin; pausing saves history, and destroying releases the synthesizer and the
 * listener.
 */
package com.eldevan.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.calculator.activity.CalculatorHistory;
import com.eldevan.calculator.activity.SettingActivity;
import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

public class Calculator extends Activity {
	static final int BASIC_PANEL = 0;
	static final int SKIN_NORMAL = 0;
	static final int SKIN_BLUE = 1;
	static final int SKIN_LEATHER = 2;
	static final int SKIN_WOOD = 3;
	static final int SKIN_FRESH = 4;
	static final int SKIN_ELEGANT = 5;
	static final int ADVANCED_PANEL = 1;
	private History mHistory;
	private Persist mPersist;
	
	private DisplayView mDisplay;
	public EventListener mListener;
    private static final String LOG_TAG = "Calculator";
    private static final boolean DEBUG = BuildConfig.DEBUG;
	private static final boolean LOG_ENABLED = DEBUG;
	private LinearLayout calculator_main;
    private Handler mHandler;
	/**
	 * Reference width for adjustFontSize: text keeps its size on a screen whose shorter side is
	 * this many pixels.
	 */
	private static final int HVGA_WIDTH_PIXELS = 300;
	private ColorButton mHistoryButton;  
	private ColorButton digit1;
	private ColorButton digit2;
	private ColorButton digit3;
	private ColorButton digit4;
	private ColorButton digit5;
	private ColorButton digit6;
	private ColorButton digit7;
	private ColorButton digit8;
	private ColorButton digit9;
	private ColorButton digit0;
	private ColorButton dot;
	private ColorButton plus;
	private ColorButton minus;
	private ColorButton mul;
	private ColorButton div;
	private ColorButton equal;
	private ColorButton clear_num;
	private ColorButton delete_num;
    private View main_title_layout;
    private ImageView title_back;
    private ImageView title_view;
    private ImageView title_menu;
    private SharedPreferences mShared;
    private Vibrator vibrator;
    private boolean isVibrator;
    private boolean isSound;
    private Context mContext;
    protected static final int CLOSE_SETTING = 0;
	private Logic mLogic;
	private com.iflytek.speech.SpeechSynthesizer mTts;
	private boolean DEVELOPER_MODE = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=Calculator.this;
		// The app id is set before the synthesizer is built from the same utility.
		SpeechUtility.getUtility(this).setAppid("YOUR_APP_ID");
		 // mTtsInitListener is a field initializer, so it already exists when onCreate passes it
		 // here.
		 mTts = new SpeechSynthesizer(this, mTtsInitListener);
		 mHandler=new SpeechUtil.Myhandler(this);
		 // setParam calls mTts directly, so it must follow the synthesizer's creation.
		 setParam();
		 vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		 mListener = EventListener.getInstance();
		 // The shared listener gets this activity, the synthesizer and the vibrator before any key
		 // events reach it.
		 mListener.setParams(this, mTts,vibrator);
		 // Uses mHandler, so it must follow its creation.
		 firstPrompt();
		// findViewById below returns views only after the layout is inflated here.
		setContentView(R.layout.calculator_main);
		calculator_main=(LinearLayout)findViewById(R.id.calculator_main);
		// Applies the skin background to the root layout and returns the skin index later passed
		// to InitSetTitle.
		int s=PublicStyle.choiceStyle(getApplicationContext(),calculator_main);
		initTitle();
		mPersist = new Persist(this);
		// One History instance, loaded by Persist, is shared by Logic and the adapter, so all
		// three see the same entries.
		mHistory = mPersist.history;
		mDisplay = (DisplayView) findViewById(R.id.display_show);
		mHistoryButton = (ColorButton)findViewById(R.id.history);
		mHistoryButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Preferences are read again on each click, so a change made in settings applies
				// without recreating the activity.
				mShared= mContext.getSharedPreferences("Adjustment", MODE_PRIVATE); 
				isVibrator=mShared.getBoolean("isVibrator", true);
				isSound=mShared.getBoolean("isSound", true);
				if (isVibrator) {
					// Vibrates for 300 ms.
					vibrator.vibrate(300);
				}
				if (isSound) {
					// Speaks the history label; mTtsListener ignores every callback.
					mTts.startSpeaking(mContext.getResources().getString(R.string.history), mTtsListener);	
				}
				Intent intent = new Intent();  
              intent.setClass(Calculator.this, CalculatorHistory.class);  
              startActivity(intent);  
			}
		});
		mLogic = new Logic(this, mHistory, mDisplay,
				(Button) findViewById(R.id.equal),mTts);
		HistoryAdapter historyAdapter = new HistoryAdapter(this, mHistory, mLogic);
		// The adapter observes the history, so changes made by Logic reach the list.
		mHistory.setObserver(historyAdapter);
		// From here on, key events on the display are passed through the listener to Logic.
		mListener.setHandler(mLogic);
		mDisplay.setOnKeyListener(mListener);
		
		View calc_del = findViewById(R.id.delete_num);
		if (calc_del != null) {
			// Long presses on the delete button also go to the shared listener; the null check
			// allows a layout with no such view.
			calc_del.setOnLongClickListener(mListener);
		}
		// Fills the button fields, so it must run before InitSetBg. mHistoryButton was already
		// assigned above.
		InitView();
		int numBtnStyle=PublicStyle.getNumberBtnRID(getApplicationContext());
		int optBtnStyle=PublicStyle.getOperatorBtnRID(getApplicationContext());
		int cleBtnStyle=PublicStyle.getClearBtnRID(getApplicationContext());
		int pluBtnStyle=PublicStyle.getPlusBtnRID(getApplicationContext());
		int equBtnStyle=PublicStyle.getEqualBtnRID(getApplicationContext());
		int delBtnStyle=PublicStyle.getDeleteAndHistoryBtnRID(getApplicationContext());
		// Arguments follow InitSetBg's parameter order: number, operator, clear, delete/history,
		// plus, equal.
		InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
		InitSetTitle(s);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
        Display display = getWindowManager().getDefaultDisplay();
        // Raw pixel size of the default display, used to size the title bar for any screen.
        int widthDisplay = display.getWidth();
		int heightDisplay = display.getHeight();
		main_title_layout = findViewById(R.id.main_title_layout);
        ViewGroup.LayoutParams title_layout_params = main_title_layout.getLayoutParams();
        // The bar takes a tenth of the screen height, e.g. 192 px on a 1920 px screen.
        title_layout_params.height = heightDisplay / 10;
        main_title_layout.setLayoutParams(title_layout_params);
        
      
		title_view=(ImageView)findViewById(R.id.main_title_view);
		ViewGroup.LayoutParams title_view_params = title_view.getLayoutParams();
		title_view_params.height = heightDisplay / 20;
		// The title image is a twentieth of the height tall and two fifths of the width wide, e.g.
		// 432 px on a 1080 px screen.
		title_view_params.width = widthDisplay *2 / 5;
		title_view.setLayoutParams(title_view_params);
		
		title_back=(ImageView)findViewById(R.id.main_title_back);
		ViewGroup.LayoutParams title_back_params = title_back.getLayoutParams();
		// Back and menu icons are squares one fourteenth of the width across; 1080 / 14 gives 77
		// px after integer division.
		title_back_params.height = widthDisplay / 14;
		title_back_params.width = widthDisplay / 14;
		title_back.setLayoutParams(title_back_params);
		
		title_menu=(ImageView)findViewById(R.id.main_title_menu);
		ViewGroup.LayoutParams title_menu_params = title_menu.getLayoutParams();
		title_menu_params.height = widthDisplay / 14;
		title_menu_params.width = widthDisplay / 14;
		title_menu.setLayoutParams(title_menu_params);
		
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
                intent.setClass(Calculator.this, SettingActivity.class);  
                // The request code lets onActivityResult tell a return from settings apart and
                // restyle the screen.
                startActivityForResult(intent, CLOSE_SETTING);  
			}
		});
		
	}
	private void firstPrompt(){
		SharedPreferences shared = getSharedPreferences("Adjustment",
				MODE_PRIVATE);
		// The flag defaults to true and is written back as false at once, so the branch below runs
		// on only the first launch.
		boolean isFirst = shared.getBoolean("isFrist", true);
		shared.edit().putBoolean("isFrist", false).commit();
		if (isFirst) {
			// On the first launch, SpeechUtil is given the handler created earlier in onCreate.
			SpeechUtil.isSpeech(Calculator.this,mHandler);
		}else {
			boolean isInstallation=SpeechUtil.checkSpeechServiceInstall(Calculator.this);
			if (!isInstallation) {
				 // On later launches, if the speech service is missing, sound is turned off so the
				 // history button does not try to speak.
				 shared.edit().putBoolean("isSound", false).commit();                                                        
			}
		}
	}
		/**
	 * 初始化标题栏背景
	 */
	private void InitSetTitle(int s) {
		
		
		// Indices 0, 3, 4 and 5 use the second cancel and title images with the first menu
		// selector; 1 and 2 use the opposite set. Any other value leaves the title backgrounds
		// unchanged.
		switch (s) {
		case 0:
			title_back.setBackgroundResource(R.drawable.title_cancel_selector2);
			title_view.setBackgroundResource(R.drawable.word_title2);
			title_menu.setBackgroundResource(R.drawable.title_menu_selector1);		
			break;
		case 1:
			title_back.setBackgroundResource(R.drawable.title_cancel_selector1);
			title_view.setBackgroundResource(R.drawable.word_title1);
			title_menu.setBackgroundResource(R.drawable.title_menu_selector2);
			
			break;
		case 2:
			title_back.setBackgroundResource(R.drawable.title_cancel_selector1);
			title_view.setBackgroundResource(R.drawable.word_title1);
			title_menu.setBackgroundResource(R.drawable.title_menu_selector2);
			
			break;
		case 3:
			title_back.setBackgroundResource(R.drawable.title_cancel_selector2);
			title_view.setBackgroundResource(R.drawable.word_title2);
			title_menu.setBackgroundResource(R.drawable.title_menu_selector1);
			break;
		case 4:
			title_back.setBackgroundResource(R.drawable.title_cancel_selector2);
			title_view.setBackgroundResource(R.drawable.word_title2);
			title_menu.setBackgroundResource(R.drawable.title_menu_selector1);
		break;
		case 5:
			title_back.setBackgroundResource(R.drawable.title_cancel_selector2);
			title_view.setBackgroundResource(R.drawable.word_title2);
			title_menu.setBackgroundResource(R.drawable.title_menu_selector1);
		break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		// The result code is ignored, so closing settings in any way reapplies the current skin.
		if (requestCode == CLOSE_SETTING) {
			int s=PublicStyle.choiceStyle(getApplicationContext(),calculator_main);
			int numBtnStyle=PublicStyle.getNumberBtnRID(getApplicationContext());
			int optBtnStyle=PublicStyle.getOperatorBtnRID(getApplicationContext());
			int cleBtnStyle=PublicStyle.getClearBtnRID(getApplicationContext());
			int delBtnStyle=PublicStyle.getDeleteAndHistoryBtnRID(getApplicationContext());
			int pluBtnStyle=PublicStyle.getPlusBtnRID(getApplicationContext());
			int equBtnStyle=PublicStyle.getEqualBtnRID(getApplicationContext());
			// Every branch, including default, makes the same InitSetBg call, so the buttons are
			// restyled whatever index is returned.
			switch (s) {
			case 0:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
				break;
			case 1:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
				break;
			case 2:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
				break;
			case 3:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
				break;
			case 4:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
			break;
			case 5:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
			break;
			default:
				InitSetBg(numBtnStyle,optBtnStyle,cleBtnStyle,delBtnStyle,pluBtnStyle,equBtnStyle);
				break;
			}
			InitSetTitle(s);
		}
		   
		}  
	/**
	 * Must run after setContentView, and before InitSetBg, which uses every button it assigns.
	 */
	private void InitView() {
		clear_num = (ColorButton) findViewById(R.id.clear_num);
		digit7 = (ColorButton)findViewById(R.id.digit7);
		digit4 = (ColorButton) findViewById(R.id.digit4);
		digit1 = (ColorButton) findViewById(R.id.digit1);
		dot = (ColorButton)findViewById(R.id.dot);
		delete_num = (ColorButton)findViewById(R.id.delete_num);
		digit8 = (ColorButton)findViewById(R.id.digit8);
		digit5 = (ColorButton) findViewById(R.id.digit5);
		digit2 = (ColorButton) findViewById(R.id.digit2);
		digit0 = (ColorButton) findViewById(R.id.digit0);
		digit9 = (ColorButton) findViewById(R.id.digit9);
		digit6 = (ColorButton) findViewById(R.id.digit6);
		digit3 = (ColorButton) findViewById(R.id.digit3);
		equal = (ColorButton)findViewById(R.id.equal);
		div = (ColorButton)findViewById(R.id.div);
		mul = (ColorButton)findViewById(R.id.mul);
		minus = (ColorButton)findViewById(R.id.minus);
		plus = (ColorButton)findViewById(R.id.plus);
		
	}
	/**
	 * 初始化按键背景设置
	 */
	private void InitSetBg(int numBtnStyle,int optBtnStyle,int cleBtnStyle,int delBtnStyle,int pluBtnStyle,int equBtnStyle) {
		// Each group shares one background: digits and dot use the number style, divide, multiply
		// and minus the operator style, and history and delete share a style, while clear, plus
		// and equal each have their own.
		clear_num.setBackgroundResource(cleBtnStyle);
		plus.setBackgroundResource(pluBtnStyle);
		equal.setBackgroundResource(equBtnStyle);
		digit0.setBackgroundResource(numBtnStyle);
		digit1.setBackgroundResource(numBtnStyle);
		digit2.setBackgroundResource(numBtnStyle);
		digit3.setBackgroundResource(numBtnStyle);
		digit4.setBackgroundResource(numBtnStyle);
		digit5.setBackgroundResource(numBtnStyle);
		digit6.setBackgroundResource(numBtnStyle);
		digit7.setBackgroundResource(numBtnStyle);
		digit8.setBackgroundResource(numBtnStyle);
		digit9.setBackgroundResource(numBtnStyle);
		dot.setBackgroundResource(numBtnStyle);
		mHistoryButton.setBackgroundResource(delBtnStyle);
		delete_num.setBackgroundResource(delBtnStyle);
		div.setBackgroundResource(optBtnStyle);
		mul.setBackgroundResource(optBtnStyle);
		minus.setBackgroundResource(optBtnStyle);
	}
	 
	public static void log(String message) {
		// Logs only when LOG_ENABLED is true, which follows BuildConfig.DEBUG; the thread id is
		// appended to each message.
		if (LOG_ENABLED) {
			Log.v(LOG_TAG, message + " (" + Thread.currentThread().getId()
					+ ")");
		}
	}
	
	public void adjustFontSize(TextView textView) {

		float fontPixelSize = textView.getTextSize();

		Display display = getWindowManager().getDefaultDisplay();

		// The shorter screen side is used, so the scale does not change with orientation.
		int h = Math.min(display.getWidth(), display.getHeight());

		// For example, a shorter side of 720 px gives a ratio of 2.4, turning 20 px text into 48
		// px.
		float ratio = h / (float) HVGA_WIDTH_PIXELS;

		// getTextSize returns pixels, so the scaled size is set in pixels too, and no density is
		// applied twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPixelSize * ratio);

	}

	public void adjustFontSizeForDisplay(TextView textView) {

		float fontPixelSize = textView.getTextSize();

		Display display = getWindowManager().getDefaultDisplay();

		int h = Math.min(display.getWidth(), display.getHeight());

		// The divisor is 50 px plus half the width; a 720 × 1280 portrait screen gives 410.
		int displayWidth = 50 + (display.getWidth() / 2);

		// With h = 720 and a divisor of 410, the ratio is about 1.76, turning 20 px text into
		// about 35 px.
		float ratio = h / (float) (displayWidth);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPixelSize * ratio);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Logic updates the shared History before Persist saves it, so what it writes there is
		// included in the save.
		mLogic.updateHistory();
		mPersist.save();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The synthesizer is destroyed here, when the activity goes away.
		mTts.destroy();
		// Releases the shared listener's hold on this activity, so a dead activity is not kept
		// alive.
		EventListener.release(this);
	}
	/**
	 * Declared as a field so it is ready before onCreate passes it to the synthesizer;
	 * initialization results are ignored.
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(ISpeechModule arg0, int code) {
		}
	};
	/**
	 * Passed to startSpeaking in the history click handler; every callback is empty, so speaking
	 * progress and completion are not tracked.
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener.Stub() {
		@Override
		public void onBufferProgress(int progress) throws RemoteException {
		}
		@Override
		public void onCompleted(int code) throws RemoteException {
		}
		@Override
		public void onSpeakBegin() throws RemoteException {
		}
		@Override
		public void onSpeakPaused() throws RemoteException {
		}
		@Override
		public void onSpeakProgress(int progress) throws RemoteException {
		}
		@Override
		public void onSpeakResumed() throws RemoteException {
		}
	};
		/**
		 * Selects the local engine and a named voice, with speed and pitch both set to 50.
		 */
		private void setParam() {
		mTts.setParameter("engine_type", "local");
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", "50");
		mTts.setParameter("pitch", "50");
	}

}
