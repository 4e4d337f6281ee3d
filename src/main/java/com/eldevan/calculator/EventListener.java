/*
 * Routes calculator button clicks and hardware keys to a Logic handler, adding a 300 ms vibration
 * and spoken feedback through a speech synthesizer when the "Adjustment" preferences allow them.
 * One shared instance is handed out by getInstance. setParams and setHandler must both be called
 * before the first click, since onClick uses the context, synthesizer, vibrator and handler
 * without checks. Key input only triggers evaluation on '='; other keys are either swallowed or
 * passed on.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SynthesizerListener;

public class EventListener implements View.OnKeyListener, View.OnClickListener, View.OnLongClickListener {
	private Context mContext;
	private Resources mResources;
	private static EventListener sInstance;
	private static final char[] EQUAL = {'='};
	Logic mHandler;
	
	private SpeechSynthesizer mTts;
	private SynthesizerListener mTtsListener =  new SynthesizerListener.Stub() {
		
		@Override
		public void onSpeakResumed() throws RemoteException {
		}
		
		@Override
		public void onSpeakProgress(int progress) throws RemoteException {
		}
		
		@Override
		public void onSpeakPaused() throws RemoteException {
		}
		
		@Override
		public void onSpeakBegin() throws RemoteException {
		}
		
		@Override
		public void onCompleted(int code) throws RemoteException {
		}
		
		@Override
		public void onBufferProgress(int progress) throws RemoteException {
		}
	};

    private SharedPreferences mShared;
    private boolean isVibrator ;
    private boolean isSound ;
	private Vibrator mVibrator;
	/**
	 * Lazily creates the one shared instance on the first call; later calls return it until
	 * release clears it.
	 */
	public static EventListener getInstance(){
		if(sInstance!=null)
			return sInstance;
		return sInstance = new EventListener();
	}
	public void setParams(Context context,SpeechSynthesizer tts,Vibrator vibrator){
		mTts = tts;
		mContext = context;
		mResources = mContext.getResources();
		mVibrator = vibrator;
	}
	/**
	 * Drops the shared instance when the activity it was last set up for is destroyed, so it keeps
	 * neither that activity nor its synthesizer.
	 */
	static void release(Context context) {
		if (sInstance != null && sInstance.mContext == context)
			sInstance = null;
	}
	void setHandler(Logic handler) {
		mHandler = handler;
	}
	
	private String mText;
	@Override
	public void onClick(View v) {
		
		int rid = v.getId();
		String result = mHandler.getResult();
		// Preferences are reread on every click, so a change takes effect on the next press; both
		// options default to on.
		mShared = mContext.getSharedPreferences("Adjustment",
				Context.MODE_PRIVATE);
	    isVibrator = mShared.getBoolean("isVibrator", true);
	    isSound = mShared.getBoolean("isSound", true);
		switch (rid) {
		case R.id.clear_num: {
			mHandler.onClear();
			if(isVibrator){mVibrator.vibrate(300);}
			if(isSound){mTts.startSpeaking(mResources.getString(R.string.clear),mTtsListener);}
			break;
		}
		case R.id.delete_num: {
			mHandler.onDelete();
			if(isVibrator){mVibrator.vibrate(300);}
			if(isSound){mTts.startSpeaking(mResources.getString(R.string.delete),mTtsListener);}
			break;
		}
		case R.id.equal: {
			if(isVibrator){mVibrator.vibrate(300);}
			String equal = mResources.getString(R.string.calculatorEqual);
			if(isSound){mTts.startSpeaking(equal,mTtsListener);}
			// onEnter runs only after the calling thread pauses 300 ms; an interrupt just prints
			// the trace and evaluates at once.
			try{
				Thread.sleep(300);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			mHandler.onEnter();
			break;
		}
		default: {
			if (v instanceof Button) {
				if(isVibrator){mVibrator.vibrate(300);}
				mText = ((Button) v).getText().toString();
				String readtext = mText;
				// The point and the Unicode minus sign are spoken through their string resources
				// instead of as raw symbols.
				if (".".equals(mText)) {
					 readtext = mResources.getString(R.string.calculatorPoint);
				} else if("\u2212".equals(mText)){
					readtext = mResources.getString(R.string.calculatorReduction);
				}
				if(isSound){mTts.startSpeaking(readtext, mTtsListener);}
				// An operator continues from the last result when one exists: with result "12",
				// pressing "+" inserts "12+".
				if(mHandler.isOperator(mText)){
					if (!result.equals(""))
						mText = result + mText;
					mHandler.inputState(true);
				}	

				// result was read at the start of the click, so this tests the state before any of
				// the calls above.
				if (!result.equals(""))
					mHandler.CalculationState(true);
				mHandler.insert(mText);
				
			}
			break;
		}
		} 
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on delete clears everything; other views return false, leaving the event
		// unconsumed.
		if (v.getId() == R.id.delete_num) {
			mHandler.onClear();
            return true;
        }
		return false;
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = true;
        int action = event.getAction();
        
        // ACTION_MULTIPLE with KEYCODE_UNKNOWN carries a character string rather than one key, and
        // it is swallowed.
        if ((action == KeyEvent.ACTION_MULTIPLE) && (keyCode == KeyEvent.KEYCODE_UNKNOWN)) {
        	consumed = true;
        	return consumed;
        }

        // Both the down and the up event of '=' are consumed, but onEnter runs only on up, so one
        // press evaluates once.
        if (event.getMatch(EQUAL, event.getMetaState()) == '=') {
        	if (action == KeyEvent.ACTION_UP) {
				mHandler.onEnter();
        	}
        	consumed = true;
        	return consumed;
        }
        
        // D-pad up, down and center and Enter are consumed with no effect; every other key returns
        // false for default handling.
        switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN: 
				consumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: 
				consumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP: 
				consumed = true;
				break;
			case KeyEvent.KEYCODE_ENTER:
				consumed = true;
				break;
			default:
				consumed = false;
				break;
        }

        return consumed;
	}

}
