/*
 * Builds an arithmetic expression from key texts and shows the number currently being typed. On
 * '=' it parses the expression with a small recursive-descent parser, formats the value to at most
 * ten digits, and records it in History and the calculator content provider. Two flags, set by the
 * caller before insert, decide whether an insert starts fresh or replaces a trailing operator. The
 * expression and result come from History at construction and go back to it only through
 * updateHistory.
 */
package com.eldevan.calculator;

import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;
import android.widget.Button;

import com.eldevan.calculator.database.CalculatorProvider;
import com.eldevan.calculator.view.IDisplay;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SynthesizerListener;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Keeps the expression typed with the keys' texts (digits, '.', '+', U+2212, 'x', '/'), shows the
 * number being entered and, after '=', the result, and evaluates with the usual precedence.
 */
class Logic {
	static final char MINUS = '\u2212';
	private static final String OPERATORS = "+" + MINUS + "x/";
	/** Digits a shown number may take; longer results are rounded or put in E notation. */
	private static final int MAX_DIGITS = 10;

	private final Context mContext;
	private final History mHistory;
	private final IDisplay mDisplay;
	private final SpeechSynthesizer mTts;
	/**
	 * Every callback is empty, so speech is started in onEnter and its progress is not followed.
	 */
	private final SynthesizerListener mTtsListener = new SynthesizerListener.Stub() {
		public void onBufferProgress(int progress) throws RemoteException {
		}

		public void onCompleted(int code) throws RemoteException {
		}

		public void onSpeakBegin() throws RemoteException {
		}

		public void onSpeakPaused() throws RemoteException {
		}

		public void onSpeakProgress(int progress) throws RemoteException {
		}

		public void onSpeakResumed() throws RemoteException {
		}
	};
	private String mExpression;
	/** The result on the display, "" once anything is typed after it. */
	private String mResult;
	/**
	 * Both flags hold only until the next insert, which clears them.
	 */
	private boolean mOperatorInput;
	private boolean mStartNew;

	Logic(Calculator calculator, History history, IDisplay display, Button equal, SpeechSynthesizer tts) {
		mContext = calculator;
		mHistory = history;
		mDisplay = display;
		mTts = tts;
		mExpression = history.getExpression();
		mResult = history.getResult();
		// A restored result is shown whole; otherwise the number at the end of the restored
		// expression is shown, or 0.
		mDisplay.displayInput(mResult.length() > 0 ? mResult : currentNumber());
	}

	String getResult() {
		return mResult;
	}

	boolean isOperator(String text) {
		return text.length() == 1 && OPERATORS.indexOf(text.charAt(0)) >= 0;
	}

	/** Marks the next insert as an operator: it replaces an operator that ends the expression. */
	void inputState(boolean operator) {
		mOperatorInput = operator;
	}

	/** Marks the next insert as the start of a new expression. */
	void CalculationState(boolean startNew) {
		mStartNew = startNew;
	}

	void insert(String text) {
		// Starting new wipes the expression, so the operator replacement is skipped; otherwise,
		// for example, 5+ followed by x with the operator flag set gives 5x.
		if (mStartNew) {
			mExpression = "";
		} else if (mOperatorInput && mExpression.length() > 0
				&& OPERATORS.indexOf(mExpression.charAt(mExpression.length() - 1)) >= 0) {
			mExpression = mExpression.substring(0, mExpression.length() - 1);
		}
		int n = mExpression.length();
		// A digit typed while the number being entered is just 0 takes that 0's place.
		if (text.length() == 1 && Character.isDigit(text.charAt(0)) && n > 0 && mExpression.charAt(n - 1) == '0'
				&& (n == 1 || OPERATORS.indexOf(mExpression.charAt(n - 2)) >= 0)) {
			// For example, 3+0 followed by 5 becomes 3+5, while 10 followed by 5 stays 105 because
			// that 0 follows a digit.
			mExpression = mExpression.substring(0, n - 1);
		}
		mStartNew = false;
		mOperatorInput = false;
		// Any typing clears the shown result, which lets onEnter evaluate again.
		mResult = "";
		mExpression += text;
		mDisplay.displayInput(currentNumber());
	}

	void onDelete() {
		// On an empty expression, only the result is cleared and 0 is shown.
		if (mExpression.length() > 0) {
			mExpression = mExpression.substring(0, mExpression.length() - 1);
		}
		mResult = "";
		mDisplay.displayInput(currentNumber());
	}

	void onClear() {
		mExpression = "";
		mResult = "";
		mDisplay.displayInput("0");
	}

	/** Evaluates the expression; nothing happens when it is empty or already evaluated. */
	void onEnter() {
		// A set result means the expression already holds that value, so pressing '=' again does
		// nothing.
		if (mExpression.length() == 0 || mResult.length() > 0) {
			return;
		}
		String value;
		try {
			value = format(evaluate(mExpression));
		} catch (IllegalArgumentException e) {
			// The failed expression is dropped, so the next key starts from empty.
			mExpression = "";
			mDisplay.showError();
			return;
		}
		mHistory.enter(mExpression, value);
		ContentValues row = new ContentValues();
		row.put("display", mExpression);
		row.put("result", value);
		row.put("data", 1);
		mContext.getContentResolver().insert(CalculatorProvider.CALCULATOR_HISTORY, row);
		// The value becomes the expression, so an insert that does not start new continues from
		// it; for example, 2+3 then x gives 5x.
		mExpression = value;
		mResult = value;
		mDisplay.displayInput(value);
		// Speech is on unless the "isSound" preference is false.
		if (mContext.getSharedPreferences("Adjustment", Context.MODE_PRIVATE).getBoolean("isSound", true)) {
			mTts.startSpeaking(value, mTtsListener);
		}
	}

	void updateHistory() {
		mHistory.update(mExpression, mResult);
	}

	/** The number at the end of the expression, or before its last operator; "0" when none. */
	private String currentNumber() {
		String e = mExpression;
		// A trailing operator is dropped, so after 12+ the display keeps showing 12.
		if (e.length() > 0 && OPERATORS.indexOf(e.charAt(e.length() - 1)) >= 0) {
			e = e.substring(0, e.length() - 1);
		}
		int start = e.length();
		while (start > 0) {
			char c = e.charAt(start - 1);
			// A U+2212 right after an E belongs to the exponent, so 1.5E−7 is scanned as one
			// number.
			boolean exponentSign = c == MINUS && start > 1 && e.charAt(start - 2) == 'E';
			if (!Character.isDigit(c) && c != '.' && c != 'E' && !exponentSign) {
				break;
			}
			start--;
		}
		// A minus at the very start is kept as the number's sign, so −5 shows as −5; any other
		// minus is treated as an operator.
		if (start == 1 && e.charAt(0) == MINUS) {
			start = 0;
		}
		return start == e.length() ? "0" : e.substring(start);
	}

	/**
	 * Evaluates '+' and U+2212 after 'x' and '/', left to right. A leading U+2212 negates. Throws
	 * IllegalArgumentException for a malformed expression or a division by zero.
	 */
	static double evaluate(String expression) {
		Parser p = new Parser(expression);
		double value = p.sum();
		// The parser stops at the first character it can't use, so in 5+3) pos stops at ')' and
		// the expression is rejected.
		if (p.pos != expression.length()) {
			throw new IllegalArgumentException("unexpected '" + expression.charAt(p.pos) + "'");
		}
		return value;
	}

	private static class Parser {
		final String s;
		int pos;

		Parser(String s) {
			this.s = s;
		}

		boolean take(char c) {
			if (pos < s.length() && s.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		double sum() {
			double value = product();
			while (true) {
				if (take('+')) {
					value += product();
				} else if (take(MINUS)) {
					value -= product();
				} else {
					return value;
				}
			}
		}

		double product() {
			double value = factor();
			while (true) {
				if (take('x')) {
					value *= factor();
				} else if (take('/')) {
					double divisor = factor();
					if (divisor == 0) {
						throw new IllegalArgumentException("division by zero");
					}
					value /= divisor;
				} else {
					return value;
				}
			}
		}

		double factor() {
			if (take(MINUS)) {
				// The recursion allows repeated signs, so −−3 is 3, and a minus after an operator,
				// as in 2x−3, lands here.
				return -factor();
			}
			int start = pos;
			while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
				pos++;
			}
			if (take('.')) {
				while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
					pos++;
				}
			}
			String number = s.substring(start, pos);
			// Forms such as 5, 5. and .5 are accepted; a lone '.' or no digits at all fails.
			if (number.length() == 0 || number.equals(".")) {
				throw new IllegalArgumentException("number expected at " + start);
			}
			if (take('E')) {
				int exponentStart = pos;
				take(MINUS);
				while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
					pos++;
				}
				// Double.parseDouble needs an ASCII '-', so U+2212 is mapped back to it before
				// parsing.
				String exponent = s.substring(exponentStart, pos).replace(MINUS, '-');
				if (exponent.length() == 0 || exponent.equals("-")) {
					throw new IllegalArgumentException("exponent expected at " + exponentStart);
				}
				number += "E" + exponent;
			}
			return Double.parseDouble(number);
		}
	}

	/**
	 * Shows a value in at most MAX_DIGITS digits: plain when its size allows, else in E notation
	 * such as 1.23457E10 or 1.5E−7. Negative values take U+2212.
	 */
	static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			throw new IllegalArgumentException("out of range");
		}
		// Without this early return, 0 would fail the 1e-3 test below and come out as 0E0.
		if (value == 0) {
			return "0";
		}
		// new BigDecimal(double) keeps the exact binary value. Rounding to ten significant digits
		// turns 0.1+0.2 (0.30000000000000004) into 0.3000000000, which stripping below reduces to
		// 0.3.
		BigDecimal v = new BigDecimal(value).round(new MathContext(MAX_DIGITS));
		double abs = Math.abs(value);
		String text;
		if (abs >= 1e-3 && v.abs().compareTo(BigDecimal.TEN.pow(MAX_DIGITS)) < 0) {
			// Counts the digits before the point, at least one. For 1234.5, precision 5 and scale
			// 1 give 4, which leaves 6 decimals.
			int integerDigits = Math.max(1, v.precision() - v.scale());
			text = v.setScale(Math.max(0, MAX_DIGITS - integerDigits), RoundingMode.HALF_UP)
					.stripTrailingZeros().toPlainString();
		} else {
			// For 12345678901, v is 1.234567890E+10, so the exponent is 10. The suffix "E10" is 3
			// characters, leaving 10−3−1 = 6 mantissa digits, which gives 1.23457E10.
			int exponent = v.precision() - v.scale() - 1;
			String suffix = "E" + (exponent < 0 ? MINUS + String.valueOf(-exponent) : String.valueOf(exponent));
			BigDecimal mantissa = v.movePointLeft(exponent)
					.round(new MathContext(Math.max(1, MAX_DIGITS - suffix.length() - 1)));
			text = mantissa.stripTrailingZeros().toPlainString() + suffix;
		}
		// Only the sign of the whole number is still ASCII here; a negative exponent already uses
		// U+2212.
		return text.replace('-', MINUS);
	}
}
