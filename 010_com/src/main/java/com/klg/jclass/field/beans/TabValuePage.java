/*
 * Holds the single value editor that TabTypePage shows on its Value tab: a text field for text
 * types, or a popup calendar field for date and time types, chosen once in the constructor.
 * TabTypePage sets type and calls setProperties to load the model's current value, then reads
 * value and isCalendar back when it builds code or objects.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.value.JCValueModel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public
class
TabValuePage
extends JPanel
{
	/**
	 * Fully qualified class name that TabTypePage assigns after construction and uses as the type
	 * in generated code.
	 */
	protected String	type; // for code generation

	/**
	 * Holds a JTextField when isCalendar is false and a JCPopupField otherwise; callers cast it by
	 * that flag.
	 */
	protected JComponent value;
	protected boolean isCalendar = false;


    public
    TabValuePage(boolean isCalendar)
    {
			super();
			this.isCalendar = isCalendar;

      setLayout(new JCGridLayout(1,2,5,5));
      add(new JLabel("Value"));

			if (!isCalendar)
			{
      	add(value = new JTextField(16));
			}
			else
			{
				// The Calendar class is looked up once and cached in calendarClass for later
				// pages.
				add(value = new JCPopupField(calendarClass != null ? calendarClass
																				   : (calendarClass = classForName("java.util.Calendar")),
									                   new JCDateTimeValidator()));
			}
    }

		static Class classForName(String p)
		{
			try
			{
				return Class.forName(p);
			}
			catch (ClassNotFoundException e)
			{
				// A missing class is rethrown as an Error, so callers need not handle a checked
				// exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

    public
    void
    setProperties(JCValueModel m)
    {
			if (m == null) return;

			if (!isCalendar)
			{
				Object obj = m.getValue();
				String str;

				// A null model value is passed to the text field as null rather than as the text
				// "null".
				if (obj == null)
					str = null;
				else
					str = obj.toString();
				((JTextField)value).setText(str);
			}
			else
			{
				((JCPopupField)value).setValue(m.getValue());
			}
    }

	static Class calendarClass;
}
