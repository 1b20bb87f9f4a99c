package com.cyrenia.util.ui;

import javax.swing.JTextField;

/**
 * Allows to show strings with "\n" in text fields
 */
public class SingleLineTextField extends JTextField {
	/**
	 * Real delimiter
	 */
	protected static final String DELIMITER = "\n";
	/**
	 * String which should be replaced with real delimiter
	 */
	protected static final String SPEC_STR = "\\n";
	
	/**
	 * Default constructor
	 */
	public SingleLineTextField() {
		super();
	}
	
	/**
	 * The same as JTextField
	 * @param s String to be shown in text field
	 */
	public SingleLineTextField(String s) {
		super();
		// Calling setText after super() makes the starting text go through the newline
		// substitution as well.
		setText(s);
	}
	
	/**
	 * Returns text with all occurrences of string "\\n" replaced with "\n"
	 */
	public String getText() {
		String result = super.getText();
		if (result != null) {
			// Each "\\n" is turned back into a real line break; the search starts over from the
			// beginning after every replacement.
			for (int i = result.indexOf(SPEC_STR); i != -1; i = result.indexOf(SPEC_STR)) {
				result = result.substring(0, i) + DELIMITER + result.substring(i + SPEC_STR.length());
			}
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * Sets string with substitution of "\n" to "\\n"
	 * @param s text for showing in text field
	 */
	public void setText(String s) {
		String result = s;
		if (result != null) {
			// A text field shows one line, so each newline is stored as the two characters "\\n"
			// and getText reverses this.
			for (int i = result.indexOf(DELIMITER); i != -1; i = result.indexOf(DELIMITER)) {
				result = result.substring(0, i) + SPEC_STR + result.substring(i + DELIMITER.length());
			}
		}
		super.setText(result);
	}
}
