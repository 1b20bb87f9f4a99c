/*
 * Declares a leaf action with a checked state, plus type names for plain, checkbox and separator
 * items.
 */
package com.cyrenia.component.actionSystem;

public interface ActionItem extends ActionBase {
	public static final String GENERIC = "genericAction";
	public static final String CHECKBOX = "checkboxAction";
	public static final String SEPARATOR = "separatorAction";
	boolean isChecked();
	void setChecked(boolean isChecked);
}
