/*
 * Edits a Boolean property as the text "true" or "false", offers both as tags, and writes a new
 * Boolean(...) expression as its Java initializer.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.util.JCTypeConverter;

/**
 *	Property Editor for Boolean properties in the HiGrid.
 */
public class BooleanEditor extends BasePropertyEditor
{
	public BooleanEditor(String property_name)
	{
		super(property_name);
	}
	
	public String getAsText()
	{
		return ((Boolean)getValue()).toString();
	}

	public String getJavaInitializationString()
	{
		Boolean v = (Boolean)getValue();
		if( v == null ) {
			return "null";
		}
		return new String("new Boolean(" + getAsText() + ")");
	}

	public String[] getTags()
	{
        return new String[] { (new Boolean(true)).toString(), (new Boolean(false)).toString() };
	}
	
	public void setAsText(String text) throws IllegalArgumentException
	{
		if (text == null) {
			throw new IllegalArgumentException("invalid boolean: " + text);
		}
		
		// Null text is rejected above; other text is converted by JCTypeConverter.toBoolean with
		// true as its second argument.
		boolean v = JCTypeConverter.toBoolean(text, true);
		setValue(new Boolean(v));
	}

}
