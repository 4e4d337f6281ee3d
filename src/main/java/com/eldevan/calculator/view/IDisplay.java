/*
 * Contract for a view that shows the current input text or an error state.
 */
package com.eldevan.calculator.view;

public interface IDisplay {

	public void displayInput(final String input);

	public void showError();
	
}
