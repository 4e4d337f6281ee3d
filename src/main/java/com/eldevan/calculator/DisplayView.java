/*
 * Draws a calculator readout from bitmaps: each character of the display string maps to a
 * drawable, and all are scaled so the string fits the view width and painted right to left over a
 * row of background tiles. displayInput, reset and showError only set mDisplay or mIsError and
 * call invalidate, so all drawing happens in onDraw. Glyphs come from the shared BitmapManager
 * cache, which onDraw clears whenever the scale changes.
 */
package com.eldevan.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.eldevan.calculator.view.IDisplay;

public class DisplayView extends View implements IDisplay {
	private Context mContext = null;
	private Bitmap mScaledBG;
	private Bitmap mBG;
	private Bitmap mError;
	private int mBGWidth;
	private  double mScale;
	private  String mDisplay;
	private int startX;
	private int startY;
	private boolean mIsError;
	/**
	 * The left margin only enters the scale calculation; the right margin also offsets every drawn
	 * bitmap.
	 */
	private int DISPLAY_PADDING_RIGHT = 10;
	private int DISPLAY_PADDING_LEFT = 10;	
	
	public DisplayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mDisplay = "0";
		mScale = 1.0;
		mIsError = false;
		loadResource();
		setClickable(true);
	}

	public DisplayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}
	
	public DisplayView(Context context) {
		this(context, null, 0);
		this.mContext = context;
	}
	
	private void loadResource() {
		mBG = BitmapFactory.decodeResource(getResources(), R.drawable.pic_bg);
		mBGWidth = mBG.getWidth();
		mError = BitmapFactory.decodeResource(getResources(), R.drawable.pic_error);
	}
	
	/**
	 * Unlisted characters fall back to the zero picture, and 'm' maps to the error picture.
	 */
	private int getResourceId(char input) {
		int rID;
		switch (input) {
		case '+':
			rID = R.drawable.pic_add;
			break;
		case '.':
			rID = R.drawable.pic_point;
			break;
		case '\u2212':
			rID = R.drawable.pic_minus;
			break;
		case '0':
			rID = R.drawable.pic0;
			break;
		case '1':
			rID = R.drawable.pic1;
			break;
		case '2':
			rID = R.drawable.pic2;
			break;
		case '3':
			rID = R.drawable.pic3;
			break;
		case '4':
			rID = R.drawable.pic4;
			break;
		case '5':
			rID = R.drawable.pic5;
			break;
		case '6':
			rID = R.drawable.pic6;
			break;
		case '7':
			rID = R.drawable.pic7;
			break;
		case '8':
			rID = R.drawable.pic8;
			break;
		case '9':
			rID = R.drawable.pic9;
			break;
		case 'E':
			rID = R.drawable.pic_e;
			break;
		case 'm':
			rID = R.drawable.pic_error;
			break;
		default:
			rID = R.drawable.pic0;
			break;
		}
		return rID;
	}

	private Bitmap getBitmapByChar(char input, double scale) {
		int id = getResourceId(input);
		BitmapManager bmMgr = BitmapManager.getInstance(mContext);
		// The cache is keyed only by resource id, so a hit returns the glyph at the scale it was
		// first built with; onDraw clears the cache on each scale change.
		Bitmap bit = bmMgr.getBitmapFromMemCache(id);

		if (bit == null) {
			Bitmap source = BitmapFactory.decodeResource(mContext.getResources(), id);
			bit = Bitmap.createScaledBitmap(source,
					(int) (source.getWidth() * scale),
					(int) (source.getHeight() * scale), true);
			bmMgr.addBitmapToMemoryCache(id,bit);
		}

		return bit;
	}
	
	private int getMaxLength() {
		Configuration config = getResources().getConfiguration();

		return ( config.orientation == Configuration.ORIENTATION_LANDSCAPE )? 28 : 10;
	}
	
	@Override
	public void displayInput(String input) {
		if (input.length() <= 0) {
			input = "0";
		}
		
		mDisplay = input;
		
		// Drops one leading zero unless a point follows it: "05" becomes "5", "0.5" stays, and
		// "005" becomes "05".
		if (mDisplay.length() > 1 
				&& mDisplay.substring(0, 1).equals("0") 
				&& !mDisplay.substring(1,2).equals(".")) {
			mDisplay = mDisplay.substring(1, mDisplay.length());
		}
		
		mIsError = false;
		invalidate();
	}
	    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        double scale = 1;
        int len = 0;
        int i;
        int vw = this.getWidth();
        int vh = this.getHeight();
        int maxlen = 0;
        int mX = vw;
        
        if (!mIsError) {			
	        // The point takes no width when drawn, so it is left out of the count used for
	        // scaling.
	        if (mDisplay.contains(".")) {
	        	len = mDisplay.length() - 1;
	        } else {
	        	len = mDisplay.length();
	        }
			
	        // Example: a 320 px view with 30 px tiles and 5 characters gives 300/150 - 0.001 =
	        // 1.999, clamped to 1 below, while 20 characters give 0.499. A lone "." makes len 0
	        // and the double division infinity, which the clamp also turns into 1.
	        scale = (1.0 * getWidth() - DISPLAY_PADDING_RIGHT - DISPLAY_PADDING_LEFT) / (mBGWidth * len) - 0.001;

			if (scale > 1) {
				scale = 1;
			}
			
			// The old tile is recycled only after its replacement exists, and never when it is the
			// unscaled mBG.
			if ((scale != mScale) || (mScaledBG == null)) {
				mScale = scale;
				Bitmap preBG = mScaledBG;
				mScaledBG = Bitmap.createScaledBitmap(mBG,
						(int) (mBG.getWidth() * mScale),
						(int) (mBG.getHeight() * mScale), true);
				
				//clear memory caches.
				BitmapManager bmMgr = BitmapManager.getInstance(this.getContext());
				bmMgr.cleanMemCache();

				if (preBG != null && preBG != mBG) {
					preBG.recycle();
				}
			}
			
			len = mDisplay.length() - 1;
			startY = (vh - mScaledBG.getHeight()) >> 1;
			maxlen = (vw - 20) / mScaledBG.getWidth();
			
			for (i = 0; i <= maxlen; i++) {
				 canvas.drawBitmap(mScaledBG, 
						 	vw - i * mScaledBG.getWidth() - DISPLAY_PADDING_RIGHT,
						 	startY - 3, 
						 	null);
			}
			
			char tmpChar;
			Bitmap tmpBit;
			
 			// vw is the moving right edge: each digit is placed against it and then shifts it left
 			// by its own width.
 			for ( i = len; i >= 0; i--) {
 				tmpChar = mDisplay.charAt(i);
				tmpBit = getBitmapByChar(tmpChar, mScale);
				
				if (tmpChar == '.') {
					// The point sits low in the row and leaves vw unchanged, so it overlaps the
					// right side of the character to its left.
					startY = (vh + 9 * tmpBit.getHeight()) >> 1;
					startX = vw - tmpBit.getWidth() - DISPLAY_PADDING_RIGHT;
					canvas.drawBitmap(tmpBit, startX, startY, null);
				} else {
					startX = vw - tmpBit.getWidth() - DISPLAY_PADDING_RIGHT;
					startY = (vh - tmpBit.getHeight()) >> 1;
					vw -= tmpBit.getWidth();
					canvas.drawBitmap(tmpBit, startX, startY - 3, null);
				}
			}
        } else {
        	// Resetting mScale forces a tile rebuild on the next normal draw unless that draw's
        	// scale is exactly 1.
        	mScale = 1.0;
			
        	int errorX = mX - mError.getWidth() - DISPLAY_PADDING_RIGHT;
			int errorY = (vh - mError.getHeight()) >> 1;
			canvas.drawBitmap(mError, errorX, errorY, null);			
        }
    }
    
	public void reset() {
		mDisplay = "0";
		mIsError = false;
		invalidate();
	}

	@Override
	public void showError() {
		mIsError = true;
		invalidate();
	}

	public void setText(String text) {
		displayInput(text);
	}
	
}
