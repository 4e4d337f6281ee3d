/*
 * Hooks each calculator key up to the Calculator's click listener when the layout is inflated. In
 * any other context, this constructor sets no click listener.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A key of the calculator. Inflated inside Calculator, it hands its clicks to the Calculator's
 * key listener, which is set before the layout is inflated.
 */
public class ColorButton extends Button {

	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Calculator) {
			setOnClickListener(((Calculator) context).mListener);
		}
	}
}
