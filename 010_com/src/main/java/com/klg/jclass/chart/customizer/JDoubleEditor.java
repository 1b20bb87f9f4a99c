package com.klg.jclass.chart.customizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

/**
* A direct property editor for Double.
*/
public class JDoubleEditor extends JFieldEditor
	implements ActionListener, PropertyEditor
{
	public JDoubleEditor(int len)
	{
		super("", len);
	}
	/**
	 * invoked when user enters a new value.
	*/
	public void actionPerformed(ActionEvent ae)
	{
		Object val = getValue();
		// Text that does not parse gives null here, so nothing is fired.
		if (val != null && listeners != null)
		{ // fire a property change event
			listeners.firePropertyChange("", null, val);
		}
	}
	/**
	 * parse a Double from this controls field value. 
	 * If invalid return 'null' for error.
	*/
	public Object getValue()
	{
		String value = textField.getText();
		try
		{
			return new Double(value);
		}
		catch (Exception ex)
		{ 		
			// Reached only when the text does not parse. For example, "max" gives
			// Double.MAX_VALUE, "min" gives Double.MIN_VALUE (the smallest positive double), and
			// "abc" gives null.
			if (value.equalsIgnoreCase("MAX"))
			{ // return Double.MAX_VALUE for MAX
				return new Double(Double.MAX_VALUE);
			} 
			else if (value.equalsIgnoreCase("MIN"))
			{ // return Double.MIN_VALUE for MIN
				return new Double(Double.MIN_VALUE);
			} 
			return null;
		}
	}
	/**
	 * sets the value for this propert editor. The value should be a
	 * Double or a String.
	*/
	public void setValue(Object value)
	{
		// Values of other types leave the text unchanged.
		if (value instanceof String)
		{
			textField.setText((String)value);
		} 
		else if (value instanceof Double)
		{
			textField.setText(((Double)value).toString());
		}
	}

  public String getJavaInitializationString()
  {
    Object value = getValue();
    if (value != null)
    {
      return value.toString();
    }
    return null;
  }
}
