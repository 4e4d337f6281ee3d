/*
 * Keeps the user's chosen calculator theme as one int in private shared preferences and turns it
 * into background drawables. changeStyle writes the index. Every other method reads the same key
 * from the same file, gets 0 (SKIN_NORMAL) when nothing was ever saved, and switches on it.
 * choiceStyle sets the window background on the given view itself, while the getXxxBtnRID methods
 * only return a drawable id that callers set on each kind of button. Each getter reads the
 * preference again on every call, so a theme change shows on the next call without any cached
 * state.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class PublicStyle {
	
	/** 保存主题配置 */
	public static final String SKIN_STYLE = "SKIN_STYLE";
	/** 当前选中样式引索，保存用 */
	public static final String SKIN_NAME = "SKIN_NAME";

	/** 主题风格 */
	public static final int SKIN_NORMAL = 0;
	/**
	 * The indexes 0 to 5 are what changeStyle stores and what every switch below matches. A new
	 * theme needs a case in each method, or it falls to that method's default branch.
	 */
	public static final int SKIN_BLUE = 1;
	public static final int SKIN_LEATHER = 2;
	public static final int SKIN_WOOD = 3;
	public static final int SKIN_FRESH = 4;
    public static final int SKIN_ELEGANT = 5;


	/** 获取当前主题 */
	public static int getCurrentStyle(Context context) {
		// Returns the stored index, or 0 when the key is absent; getSharedPreferences further down
		// returns the same value.
		int currentStyle = 0;
		// Every method must open the same file name and key or they see different values.
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		currentStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		return currentStyle;
	}

	/** 选择显示主题 */
	public static int choiceStyle(Context context, View layoutMain) {
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		// Unlike the button getters, the default here uses the normal theme's background, so an
		// unknown index such as 9 looks the same as theme 0.
		switch (SkinStyle) {
		case SKIN_NORMAL:
			layoutMain.setBackgroundResource(R.drawable.background_normal);
			break;

		case SKIN_BLUE:
			layoutMain.setBackgroundResource(R.drawable.background_blue);
			break;
		case SKIN_LEATHER:
			layoutMain.setBackgroundResource(R.drawable.background_leather);
			break;
		case SKIN_WOOD:
			layoutMain.setBackgroundResource(R.drawable.background_wood);
			break;
		case SKIN_FRESH:
			layoutMain.setBackgroundResource(R.drawable.background_fresh);
			break;
		case SKIN_ELEGANT:
			layoutMain.setBackgroundResource(R.drawable.background_elegant);
			break;
		default:
			layoutMain.setBackgroundResource(R.drawable.background_normal);
			break;
		}
		return SkinStyle;
	}

	/** 选择显示数字按键背景样式 */
	public static int getNumberBtnRID(Context context) {
		// Every path of the switch overwrites this initial value. Unknown indexes get
		// digitbackground rather than the normal theme's selector, so index 9 gives
		// digitbackground while 0 gives normal_numbtn_selector.
		int ResId = R.drawable.digitbackground;
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		switch (SkinStyle) {
		case SKIN_NORMAL:
			ResId = R.drawable.normal_numbtn_selector;
			break;

		case SKIN_BLUE:
			ResId = R.drawable.blue_numberbtn_selector;
			break;

		case SKIN_LEATHER:
			ResId = R.drawable.leather_numberbtn_selector;
			break;
		case SKIN_WOOD:
			ResId = R.drawable.wood_numberbtn_selector;
			break;
		case SKIN_FRESH:
			ResId = R.drawable.fresh_number_selector;
			break;
		case SKIN_ELEGANT:
			ResId = R.drawable.elegant_numberbtn_selector;
			break;

		default:
			ResId = R.drawable.digitbackground;
			break;
		}
		return ResId;
	}

	/** 选择操作按键背景样式 */
	public static int getOperatorBtnRID(Context context) {
		int ResId = R.drawable.symbolbackground;
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		switch (SkinStyle) {
		case SKIN_NORMAL:
			ResId = R.drawable.normal_optbtn_selector;
			break;

		case SKIN_BLUE:
			ResId = R.drawable.blue_operatorbtn_selector;
			break;
		case SKIN_LEATHER:
			ResId = R.drawable.leather_operatorbtn_selector;
			break;
		case SKIN_WOOD:
			ResId = R.drawable.wood_operatorbtn_selector;
			break;
		case SKIN_FRESH:
			// The fresh theme uses its number-key selector for operator keys, and the delete,
			// clear and equal getters below do the same.
			ResId = R.drawable.fresh_number_selector;
			break;
		case SKIN_ELEGANT:
			ResId = R.drawable.elegant_optbtn_selector;
			break;
		default:
			ResId = R.drawable.symbolbackground;
			break;
		}
		return ResId;
	}

	/** 选择删除 and 历史按键背景样式 */
	public static int getDeleteAndHistoryBtnRID(Context context) {
		int ResId = R.drawable.symbolbackground;
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		// Delete and history keys use their theme's number-key selector, except leather, which
		// returns its operator selector.
		switch (SkinStyle) {
		case SKIN_NORMAL:
			ResId = R.drawable.normal_numbtn_selector;
			break;

		case SKIN_BLUE:
			ResId = R.drawable.blue_numberbtn_selector;
			break;
		case SKIN_LEATHER:
			ResId = R.drawable.leather_operatorbtn_selector;
			break;
		case SKIN_WOOD:
			ResId = R.drawable.wood_numberbtn_selector;
			break;
		case SKIN_FRESH:
			ResId = R.drawable.fresh_number_selector;
			break;
		case SKIN_ELEGANT:
			ResId = R.drawable.elegant_numberbtn_selector;
			break;
		default:
			ResId = R.drawable.symbolbackground;
			break;
		}
		return ResId;
	}

	/** 选择清除按键背景样式 */
	public static int getClearBtnRID(Context context) {
		int ResId = R.drawable.equalbackground;
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		// Wood returns its operator selector for the clear key, and unknown indexes fall back to
		// equalbackground.
		switch (SkinStyle) {
		case SKIN_NORMAL:
			ResId = R.drawable.normal_clebtn_selector;
			break;

		case SKIN_BLUE:
			ResId = R.drawable.blue_clear_btn_selector;
			break;
		case SKIN_LEATHER:
			ResId = R.drawable.leather_clear_btn_selector;
			break;
		case SKIN_WOOD:
			ResId = R.drawable.wood_operatorbtn_selector;
			break;
		case SKIN_FRESH:
			ResId = R.drawable.fresh_number_selector;
			break;
		case SKIN_ELEGANT:
			ResId = R.drawable.elegant_clebtn_selector;
			break;

		default:
			ResId = R.drawable.equalbackground;
			break;
		}
		return ResId;
	}

	/** 选择加减按键背景样式 */
	public static int getPlusBtnRID(Context context) {
		int ResId = R.drawable.symbolbackground;
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		// Each of the six themes has its own plus-key selector; any other index gets
		// symbolbackground.
		switch (SkinStyle) {
		case SKIN_NORMAL:
			ResId = R.drawable.normal_plu_selector;
			break;

		case SKIN_BLUE:
			ResId = R.drawable.blue_plus_btn_selector;
			break;
		case SKIN_LEATHER:
			ResId = R.drawable.leather_plus_btn_selector;
			break;
		case SKIN_WOOD:
			ResId = R.drawable.wood_plus_selector;
			break;
		case SKIN_FRESH:
			ResId = R.drawable.fresh_plus_selector;
			break;
		case SKIN_ELEGANT:
			ResId = R.drawable.elegant_plus_selector;
			break;
		default:
			ResId = R.drawable.symbolbackground;
			break;
		}
		return ResId;
	}

	/**
	 * Only blue and elegant map to an equal-key selector. Normal, leather, wood and fresh return
	 * their number-key selectors, and unknown indexes return symbolbackground.
	 */
	public static int getEqualBtnRID(Context context) {
		int ResId = R.drawable.symbolbackground;
		int SkinStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		SkinStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		switch (SkinStyle) {
		case SKIN_NORMAL:
			ResId = R.drawable.normal_numbtn_selector;
			break;
		case SKIN_BLUE:
			ResId = R.drawable.blue_equalbtn_selector;
			break;
		case SKIN_LEATHER:
			ResId = R.drawable.leather_numberbtn_selector;
			break;
		case SKIN_WOOD:
			ResId = R.drawable.wood_numberbtn_selector;
			break;
		case SKIN_FRESH:
			ResId = R.drawable.fresh_number_selector;
			break;
		case SKIN_ELEGANT:
			ResId = R.drawable.elegant_equbtn_selector;
			break;
		default:
			ResId = R.drawable.symbolbackground;
			break;
		}
		return ResId;
	}

	/** 改变样式 */
	public static void changeStyle(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		// The position is stored without a range check, so a value outside 0 to 5 is kept and
		// sends every getter to its default branch.
		edit.putInt(PublicStyle.SKIN_NAME, position);
		// commit writes synchronously on the calling thread, so getters called right after this
		// see the new index.
		edit.commit();
	}

	/** 获取当前样式 */
	public static int getSharedPreferences(Context context) {
		// Gives the same result as getCurrentStyle.
		int currentStyle = 0;
		SharedPreferences sp = context.getSharedPreferences(PublicStyle.SKIN_STYLE, Context.MODE_PRIVATE);
		currentStyle = sp.getInt(PublicStyle.SKIN_NAME, 0);

		return currentStyle;
	}



}
