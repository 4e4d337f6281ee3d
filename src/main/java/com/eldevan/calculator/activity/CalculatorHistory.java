/*
 * Shows the stored calculator history, newest first, and lets the user clear it or copy flagged
 * entries into the note app named by NOTE_PACKAGENAME. onCreate builds the title bar and buttons,
 * Query() loads every CalculatorProvider row into mData, and setupViews() attaches an adapter that
 * reads mData directly. Because the adapter keeps no copy, any change to mData must be followed by
 * notifyDataSetChanged. Saving checks that the note app is installed and recent enough, inserts
 * one note through NOTE_URI, then clears the data flag on every history row. The stored skin style
 * chooses the title and text colors last, once every view it touches exists.
 */
package com.eldevan.calculator.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calculator.PublicStyle;
import com.eldevan.calculator.R;
import com.eldevan.calculator.database.CalculatorProvider;
import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.widget.CommonDownloadDialog;
import com.eldevan.common.widget.RuyiToast;
import com.eldevan.common.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculatorHistory extends Activity {
	private boolean DEVELOPER_MODE = false;

	private MyAdapter mMyAdapter;
	private ListView mshow;
	/**
	 * One map per history row, holding "display" (String), "result" (String) and "data" (Integer 1
	 * or 0). Query() fills it in the provider's order.
	 */
	private List<Map<String, Object>> mData;
	private Button mBack;
	private Button mDelete;
	private TextView save_history;
	private LinearLayout diaplay_history_bg;
	private TopBarView titleBar;
	private RelativeLayout history_title_layout;
	private int mTextSizeUnit;
	private int mButtonTextSize;
	Context mContext;
	private FontManagerImpl mFontManager;
	public static final String NOTE_PACKAGENAME = "com.eldevan.notepad";
	public static final Uri NOTE_URI = Uri.parse("content://"
			+ NOTE_PACKAGENAME + "/data");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calculator_history);
        mContext = this;
        mFontManager = FontManagerImpl.getInstance(mContext);
        // Every setTextSize call here treats the font manager sizes as raw pixels.
        mTextSizeUnit = TypedValue.COMPLEX_UNIT_PX;
        mButtonTextSize = mFontManager.getButtonGeneralSize();
		diaplay_history_bg = (LinearLayout) findViewById(R.id.diaplay_history_bg);
		PublicStyle.choiceStyle(getApplicationContext(), diaplay_history_bg);
		initTitleBar();
		initTitle();
		mBack = (Button) findViewById(R.id.btn_back);
		mBack.setTextSize(mTextSizeUnit,mButtonTextSize);
		mBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
			
		});
		mDelete = (Button) findViewById(R.id.btn_delete);
		mDelete.setTextSize(mTextSizeUnit,mButtonTextSize);
		mDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A null selection deletes every history row. mData is then emptied in place so
				// the adapter's next getCount returns 0.
				getContentResolver().delete(CalculatorProvider.CALCULATOR_HISTORY, null, null);
				if (mData != null) {
					mData.clear();
				}
				mMyAdapter.notifyDataSetChanged();
			}
			
		});
		// Must run before setupViews(), because the adapter's getCount reads mData.size().
		Query();
        setupViews();
        save_history = (TextView) findViewById(R.id.save_history);
        save_history.setTextSize(mTextSizeUnit,mButtonTextSize);
    	save_history.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View view) {
    			if(isAppInstalled(NOTE_PACKAGENAME)){
    				// getPackageVersionCode returns 0 when the lookup fails, so that case also
    				// falls through to the version dialog.
    				if(getPackageVersionCode(mContext) >= 19){
    					if(mData.size() == 0){
    						RuyiToast.show(CalculatorHistory.this, getString(R.string.save_null));
    					}else{
	    					try{
		    					ContentValues updateValue;
		    					updateValue = new ContentValues();
								String history = "";
								// Only rows whose flag is 1 are exported, one line each as
								// display=result. For example, rows ("2+3", "5", 1) and ("4*2",
								// "8", 0) give "2+3=5\n".
								for (Map mapItem :  mData) {
									// The flag is stored as an Integer, so it is read back through
									// toString and parsed.
									int num = Integer.parseInt(mapItem.get("data").toString());
									if (num == 1) {
										history = history + mapItem.get("display")
												+ "=" + mapItem.get("result") + "\n";
									}
								}
								// When no row is flagged, nothing is inserted, but the flags are
								// still reset and success is reported below.
								if (history.length() > 0) {
			    					updateValue.put("body", history);
			    					updateValue.put("time", System.currentTimeMillis());
			    					updateValue.put("mark", "2");
			    					mContext.getContentResolver().insert(NOTE_URI, updateValue);
								}
		    					
								// A fresh ContentValues is needed so the note fields above are not
								// sent to the history provider.
								updateValue = new ContentValues();
								updateValue.put("data", 0);
								// A null selection sets data to 0 on every row. mData keeps its
								// old flags, so the button is disabled to block a second export
								// from this screen.
								getContentResolver().update(CalculatorProvider.CALCULATOR_HISTORY, updateValue, null, null);
								save_history.setEnabled(false);
								RuyiToast.show(CalculatorHistory.this, getString(R.string.save_success));
		    				}catch(Exception e){
		    					RuyiToast.show(CalculatorHistory.this, getString(R.string.save_fail));
		    					e.printStackTrace();
		    				}
    					}
    				}else{
    					publicDialog(getString(R.string.version_down));
    				}
    			}else{
    				publicDialog(getString(R.string.not_install));
    			}
    		}
    		
    	});
        // With no history there is nothing to export, so the save button starts disabled.
        if (mData == null || mData.size() == 0) {
        	save_history.setEnabled(false);
        }
		// Runs last because InitSetting colors titleBar, save_history, mBack and mDelete, which
		// must already be assigned.
		int style = PublicStyle.getSharedPreferences(getApplicationContext());
		InitSetting(style);
	}
	/**
	 * 提示用户下载便签程序
	 */
	private void publicDialog(String warm_prompt_content) {
		CommonDownloadDialog appDlg = new CommonDownloadDialog(this, "com.eldevan.notepad");
	    appDlg.setTipStr(warm_prompt_content);
	    appDlg.show();
	}

    private void initTitleBar() {
		titleBar = (TopBarView)findViewById(R.id.history_title_layout);
		titleBar.updateBackgroundResource(R.drawable.history_title_bg);
		titleBar.setTitle(getString(R.string.calculator_history));
		titleBar.setTitleSize();
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
		
			@Override
			public void onCancelClickListener() {
				CalculatorHistory.this.finish();
			}
		});
	}
    
    /**
     * The title layout takes a tenth of the screen height, for example 192 px on a 1920 px tall
     * display.
     */
    private void initTitle() {
        Display display = getWindowManager().getDefaultDisplay();
        int widthDisplay = display.getWidth();
        int heightDisplay = display.getHeight();
        // Looked up by the same id as titleBar in initTitleBar.
        history_title_layout = (RelativeLayout) findViewById(R.id.history_title_layout);
        ViewGroup.LayoutParams title_layout_params = history_title_layout.getLayoutParams();
        title_layout_params.height = heightDisplay/10;
    }
	
	/**
	 * NORMAL, WOOD, FRESH, ELEGANT and any unknown style get selector2 with a black title and
	 * shadow. BLUE and LEATHER get selector1 with a white title and shadow. Every case colors the
	 * three buttons black.
	 */
	private void InitSetting(int style){
		
		switch (style) {
		case SettingActivity.SKIN_NORMAL:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector2);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xff000000);
			titleBar.setTitleColor(0xff000000);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;
		case SettingActivity.SKIN_BLUE:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector1);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xffffffff);
			titleBar.setTitleColor(0xffffffff);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;

		case SettingActivity.SKIN_LEATHER:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector1);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xffffffff);
			titleBar.setTitleColor(0xffffffff);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;
		case SettingActivity.SKIN_WOOD:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector2);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xff000000);
			titleBar.setTitleColor(0xff000000);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;
			
		case SettingActivity.SKIN_FRESH:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector2);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xff000000);
			titleBar.setTitleColor(0xff000000);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;
			
		case SettingActivity.SKIN_ELEGANT:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector2);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xff000000);
			titleBar.setTitleColor(0xff000000);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;
		default:
			titleBar.setCancelImageRes(R.drawable.title_cancel_selector2);
			titleBar.getTitleTextView().setShadowLayer(2, 1, 1, 0xff000000);
			titleBar.setTitleColor(0xff000000);
			save_history.setTextColor(0xff000000);
			mBack.setTextColor(0xff000000);
			mDelete.setTextColor(0xff000000);
			break;
		}
	}
	/**
	 * Fields are not zero-padded, so month index 2 and minute 7 come out as "3" and "7". The month
	 * is shifted by one because Calendar months start at 0.
	 */
	private String getCurrentTime(){
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(
				year + "-" + month + "-" + day + " " + hour + ":" + mins);
		return sbBuffer.toString();
	}
	
	private void setupViews() {
		mshow = (ListView) findViewById(R.id.show);
		mMyAdapter = new MyAdapter(mContext);
	    mshow.setAdapter(mMyAdapter);
	}
	
	/**
	 * Binds mData by position. getItem and getItemId are not used by this screen's list.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public MyAdapter(Context mContext) {
			this.mInflater = LayoutInflater.from(mContext);
			
		}
		
		public int getCount() {
			// Reads the activity's mData field live, so it must be non-null whenever the list is
			// laid out.
			return mData.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Text sizes are set only when a row is inflated. Recycled rows keep theirs, and only
			// their text is replaced.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.calculator_items, null);
				holder.display = (TextView) convertView.findViewById(R.id.display);
				holder.display.setTextSize(mTextSizeUnit,mButtonTextSize);
				holder.result = (TextView) convertView.findViewById(R.id.result);
				holder.result.setTextSize(mTextSizeUnit,mButtonTextSize);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.display.setText((String)mData.get(position).get("display"));
			// The stored result has no equals sign, so one is added for display.
			holder.result.setText("="+mData.get(position).get("result"));
			return convertView;
		} 
		public final class ViewHolder{
			public TextView display;
			public TextView result;
		}

	}
	
	/**
	 * Rebuilds mData from scratch. Sorting by "_id desc" puts the highest id, the latest insert,
	 * at the top.
	 */
	private void Query() {
		mData = new ArrayList<Map<String, Object>>();
		Cursor cursor = getContentResolver().query(
				CalculatorProvider.CALCULATOR_HISTORY, null, null, null, "_id desc");
		while (cursor.moveToNext()) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("display", cursor.getString(cursor
				.getColumnIndex("display")));
			item.put("result", cursor.getString(cursor.getColumnIndex("result")));
			// The data column is compared as the string "1". Any other value, including "0", is
			// stored as 0.
			if (cursor.getString(cursor.getColumnIndex("data"))
					.equals("1")) {
				item.put("data", 1);
			}else {
				item.put("data", 0);
			}
			mData.add(item);
		}
		cursor.close();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics calls are paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Any lookup failure, not only a missing package, counts as not installed.
	 */
	private boolean isAppInstalled(String packagename){
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = null;
			// Only whether the lookup succeeds matters: a missing package throws and yields false.
			pi = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			if (pi != null)
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 得到便签程序的版本code
	 */
	private int getPackageVersionCode(Context context) {
		// Stays 0 when the note app is not found.
		int curVersionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					NOTE_PACKAGENAME, 0);
			curVersionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return curVersionCode;
	}
}
