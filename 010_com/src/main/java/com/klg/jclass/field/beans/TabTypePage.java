/*
 * Lets a user pick a value type from a fixed list, then shows a Value tab and a Validator tab for
 * that type, and emits the matching Java initialization code. Picking a type in the list runs
 * valueChanged, which reuses or builds a value model, swaps in a fresh validator editor and a
 * fresh TabValuePage, and records the help key for the Validator tab. setProperties feeds in an
 * existing model; a model whose class name contains "db" after its first character locks the type
 * list and the Value tab. getInitString and getValue read back the current validator page and
 * value page, so they expect a type to have been chosen first.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.DataPropertiesRegistry;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCBigDecimalValidator;
import com.klg.jclass.field.validate.JCByteValidator;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.field.validate.JCDateValidator;
import com.klg.jclass.field.validate.JCDoubleValidator;
import com.klg.jclass.field.validate.JCFloatValidator;
import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCShortValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCTimeValidator;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public
class
TabTypePage
extends JPanel
implements ListSelectionListener, ChangeListener
{
	// constants for validators
	protected static String BYTE_VALIDATOR = "byte";
	protected static String DOUBLE_VALIDATOR = "double";
	protected static String FLOAT_VALIDATOR = "float";
	protected static String INTEGER_VALIDATOR = "integer";
	protected static String LONG_VALIDATOR = "long";
	protected static String SHORT_VALIDATOR = "short";
	protected static String STRING_VALIDATOR = "string";
	protected static String BIGDECIMAL_VALIDATOR = "bigdecimal";
	protected static String IPADDRESS_VALIDATOR = "ipaddress";

	protected static String DATETIME_VALIDATOR = "datetime";
	protected static String DATE_VALIDATOR = "date";
	protected static String TIME_VALIDATOR = "time";

	/**
	 * Column 0 is the class name shown in the list and column 1 is the key passed to
	 * createValidatorPage. Row order matters: valueChanged uses a calendar value page for indices
	 * 9 and up, so the date and time rows must stay at the end. Several classes share
	 * DATETIME_VALIDATOR.
	 */
	protected static String list_vals[][] = {
		{"com.klg.jclass.util.JCIPAddress", IPADDRESS_VALIDATOR},
		{"java.lang.Byte", BYTE_VALIDATOR},
		{"java.lang.Double", DOUBLE_VALIDATOR},
		{"java.lang.Float", FLOAT_VALIDATOR},
		{"java.lang.Integer", INTEGER_VALIDATOR},
		{"java.lang.Long", LONG_VALIDATOR},
		{"java.lang.Short", SHORT_VALIDATOR},
		{"java.lang.String", STRING_VALIDATOR},
		{"java.math.BigDecimal", BIGDECIMAL_VALIDATOR},
		{"java.util.Calendar", DATETIME_VALIDATOR},
		{"java.util.Date", DATETIME_VALIDATOR},
		{"java.sql.Date", DATE_VALIDATOR},
		{"java.sql.Time", TIME_VALIDATOR},
		{"java.sql.Timestamp", DATETIME_VALIDATOR},
	};

    protected JList type_list;
    protected JTabbedPane tabPane;
		protected AbstractValidatorEditor validatorPage = null;
    protected JCValueModel valueModel = null;
		protected DataPropertiesRegistry registry;
		protected DataPropertiesEditor de;
    protected TabValuePage tabValuePage;
		protected String validator_text = null;

    public
    TabTypePage(DataPropertiesEditor de)
    {
			super();
			this.de = de;

			setLayout(new BorderLayout());
			// The list shows only the class names, so a selected index maps straight back to its
			// row in list_vals.
			String[] data = new String[list_vals.length];
			for(int i=0; i < list_vals.length; i++)
				data[i] = list_vals[i][0];
			type_list = new JList(data);
			type_list.setBorder(new LineBorder(Color.black));
			type_list.addListSelectionListener(this);
			type_list.setVisibleRowCount(15);
			add("West", type_list);

			add("Center", tabPane = new JTabbedPane());
			tabPane.addChangeListener(this);

			// Tabs are created before any type is chosen, so later lookups by the titles "Value"
			// and "Validator" always find them.
			createTabPages();

			registry = new DataPropertiesRegistry();
    }

    protected
    void
    createTabPages()
    {
			// Empty placeholder panels stay disabled until a type is chosen; valueChanged then
			// replaces them by title with setComponentAt, so these titles must match the ones used
			// there.
			tabPane.addTab("Value", new JPanel());
			tabPane.addTab("Validator", new JPanel());
			tabPane.setEnabledAt(tabPane.indexOfTab("Value"), false);
			tabPane.setEnabledAt(tabPane.indexOfTab("Validator"), false);
    }

    protected
    void
    createValidatorPage(String type)
    {
			AbstractValidatorEditor vpage = null;
			AbstractValidator v = null;
			// A key that matches none of these branches leaves vpage null, so the Validator tab
			// and validatorPage stay as they were, and validator_text keeps its previous help key.
			if (type.equals(BYTE_VALIDATOR))
			{
				vpage = new ByteValidatorEditor();
				v  = new JCByteValidator();
				validator_text = "ByteValidatorHelp";
			}
			else if (type.equals(INTEGER_VALIDATOR))
			{
				vpage = new IntegerValidatorEditor();
				v  = new JCIntegerValidator();
				validator_text = "IntegerValidatorHelp";
			}
			else if (type.equals(SHORT_VALIDATOR))
			{
				vpage = new ShortValidatorEditor();
				v  = new JCShortValidator();
				validator_text = "ShortValidatorHelp";
			}
			else if (type.equals(LONG_VALIDATOR))
			{
				vpage = new LongValidatorEditor();
				v  = new JCLongValidator();
				validator_text = "LongValidatorHelp";
			}
			else if (type.equals(DOUBLE_VALIDATOR))
			{
				vpage = new DoubleValidatorEditor();
				v  = new JCDoubleValidator();
				validator_text = "DoubleValidatorHelp";
			}
			else if (type.equals(FLOAT_VALIDATOR))
			{
				vpage = new FloatValidatorEditor();
				v  = new JCFloatValidator();
				validator_text = "FloatValidatorHelp";
			}
			else if (type.equals(BIGDECIMAL_VALIDATOR))
			{
				vpage = new BigDecimalValidatorEditor();
				v  = new JCBigDecimalValidator();
				validator_text = "BigDecimalValidatorHelp";
			}
			else if (type.equals(STRING_VALIDATOR))
			{
				vpage = new StringValidatorEditor();
				v  = new JCStringValidator();
				validator_text = "StringValidatorHelp";
			}
			else if (type.equals(IPADDRESS_VALIDATOR))
			{
				vpage = new IPAddressValidatorEditor();
				v  = new JCIPAddressValidator();
				validator_text = "IPAddressValidatorHelp";
			}
			else if (type.equals(DATE_VALIDATOR))
			{
				vpage = new DateValidatorEditor();
				v  = new JCDateValidator();
				validator_text = "DateValidatorHelp";
			}
			else if (type.equals(TIME_VALIDATOR))
			{
				vpage = new TimeValidatorEditor();
				v  = new JCTimeValidator();
				validator_text = "TimeValidatorHelp";
			}
			else if (type.equals(DATETIME_VALIDATOR))
			{
				vpage = new DateTimeValidatorEditor();
				v  = new JCDateTimeValidator();
				validator_text = "DateTimeValidatorHelp";
			}

			if (vpage != null)
			{
				// Each branch sets both vpage and v, so the new editor is always seeded from a
				// default validator of the matching kind.
				if (v != null) vpage.setProperties(v);
				tabPane.setComponentAt(tabPane.indexOfTab("Validator"), vpage);
				validatorPage = vpage;
				tabPane.validate();
			}
    }

    public
    String
    getInitString()
		{
			String result = "";
			// With no validator page yet, both generated arguments come out as null.
			if (validatorPage == null) return "null, null";

			result = validatorPage.getInitString() + ", ";

			// if value is from a data source, return null.
			String value_classname = valueModel.getClass().getName();
			// A model whose class name contains "db" after the first character is treated as bound
			// to a data source, so no value model constructor is generated.
			if (value_classname.indexOf("db") > 0)
			{
				result += "null";
			}
			else
			{
				result += "new " + valueModel.getClass().getName() + "(";

				String type_code = tabValuePage.type + ".class";
				String the_value;

				if (tabValuePage.isCalendar)
				{
					Calendar cal = (Calendar)((JCPopupField)tabValuePage.value).getValue();
					if (cal == null)
					{
						the_value = "null";
					}
					else
					{
						// For a Calendar holding 14:30:05, hour, min and sec become 14, 30 and 5,
						// and the generated constructor gets those numbers after the year, month
						// and day.
						int year	= cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH);
						int day	= cal.get(Calendar.DATE);
						// HOUR_OF_DAY is the 24-hour field; MONTH is zero-based,
						// which matches the GregorianCalendar constructor being generated.
						int hour = cal.get(Calendar.HOUR_OF_DAY);
						int min	= cal.get(Calendar.MINUTE);
						int sec	= cal.get(Calendar.SECOND);

						the_value = "new java.util.GregorianCalendar(" +
							year + ", " + month + ", " + day + ", " + hour + ", " + min + ", " + sec + ")";
					}
				}
				else
				{
					JTextField tf = (JTextField) tabValuePage.value;
					String t = tf.getText();
					if (t == null || t.length() == 0)
					{
						the_value = "null";
					}
					else
					{
						// The text is placed in quotes with quotes and backslashes escaped. For
						// example, 42 as an Integer gives new java.lang.Integer("42").
						t = StringValidatorEditor.escapeJavaString(t);
						the_value = "new " + tabValuePage.type + "(\"" + t + "\")";
					}
				}
				// The result has the form validator-code, new ModelClass(Type.class, value-code);
				// for a Calendar type the value code is the GregorianCalendar constructor built
				// above.
				result += type_code + ", " + the_value + ")";
			}
			return result;
		}

		public
		Object
		getValue()
		{
			Object obj = null;
			// Calendar types yield the popup field's value as is; text types are parsed from the
			// text field.
			if (tabValuePage.isCalendar)
			{
				obj = ((JCPopupField)tabValuePage.value).getValue();
			}
			else
			{
				JTextField tf = (JTextField) tabValuePage.value;
				String t = tf.getText();
				// Empty text yields null rather than an attempt to parse it.
				if (t == null || t.length() == 0)
					return obj;
				else
				{
					// The wrapper and BigDecimal constructors throw NumberFormatException for text
					// they cannot parse, and that exception propagates to the caller. Every
					// text-field type in list_vals has a branch here, so obj is only null for
					// empty text.
					if (tabValuePage.type.equals("java.lang.Byte"))
					{
						obj = new Byte(t);
					}
					else if (tabValuePage.type.equals("java.lang.Double"))
					{
						obj = new Double(t);
					}
					else if (tabValuePage.type.equals("java.lang.Float"))
					{
						obj = new Float(t);
					}
					else if (tabValuePage.type.equals("java.lang.Integer"))
					{
						obj = new Integer(t);
					}
					else if (tabValuePage.type.equals("java.lang.Long"))
					{
						obj = new Long(t);
					}
					else if (tabValuePage.type.equals("java.lang.Short"))
					{
						obj = new Short(t);
					}
					else if (tabValuePage.type.equals("com.klg.jclass.util.JCIPAddress"))
					{
						obj = new JCIPAddress(t);
					}
					else if (tabValuePage.type.equals("java.lang.String"))
					{
						obj = t;
					}
					else if (tabValuePage.type.equals("java.math.BigDecimal"))
					{
						obj = new BigDecimal(t);
					}
				}
			}
			return obj;
		}

    public
    JCValueModel
    getValueModel(String className)
    {
			JCValueModel result = null;
			String existing_name;

			// While the current model is bound to a data source, no replacement model is built and
			// null is returned.
			if (valueModel != null)
			{
				existing_name = valueModel.getClass().getName();
				if (existing_name.indexOf("db") > 0) return null;
			}

        Object obj = null;
        Class cls = null;

        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            // A name that cannot be loaded is reported as a bad argument rather than returning
            // null.
            throw new IllegalArgumentException("Cannot find class \"" +
                className + "\"");
        }

        if (cls != null)
        {
            // get the value based on the type
            if (DataPropertiesRegistry.isRegistered(cls))
            {
							// Only registered classes get a model; for an unregistered class the
							// result stays null.
							result = DataPropertiesRegistry.createValueModel(cls);
            }

        }
			return result;
    }


    public
    void
    setProperties(JCValueModel m)
    {
			valueModel = m;

			if (m != null)
			{
				String classname = m.getClass().getName();

				// A data-source model fixes the type, so the list and the Value tab are disabled
				// and the Validator tab is brought forward, the only tab still useful.
				if (classname.indexOf("db") > 0)
				{
					type_list.setEnabled(false);
					tabPane.setEnabledAt(tabPane.indexOfTab("Value"), false);
					tabPane.setSelectedIndex(tabPane.indexOfTab("Validator"));
				}
				else
				{
					// not from a data source
					type_list.setEnabled(true);
					tabPane.setEnabledAt(tabPane.indexOfTab("Value"), true);
				}

			}

			// if there's a value page, pass the model on to it
			if (tabValuePage != null)
				tabValuePage.setProperties(m);
    }

    //----------------------------------------------------------------------
    // ChangeListener interface
    //----------------------------------------------------------------------

    public
    void
    stateChanged(ChangeEvent ce)
    {
			// The Value tab shows the general type help; any other tab shows the help key of the
			// current validator, once one has been chosen.
			if (tabPane.getSelectedComponent() == tabValuePage)
			{
				de.setHelpText("TypeHelp");
			}
			else if (validator_text != null)
			{
				de.setHelpText(validator_text);
			}
			tabPane.validate();
    }

    //----------------------------------------------------------------------
    // ListSelectionListener interface
    //----------------------------------------------------------------------
    public
    void
    valueChanged(ListSelectionEvent lse)
    {
			int n = type_list.getSelectedIndex();
			// Any list selection event enables the commit button, even before the index is
			// checked.
			de.commitButton.setEnabled(true);

			if (n < 0 || n > list_vals.length) return;
			{
				// only go through this if we couldn't derive the type
				// from an existing value model
				if (valueModel == null ||
						valueModel.getValueClass() == null ||
						!valueModel.getValueClass().getName().equals(list_vals[n][0]))
				{
					valueModel = getValueModel(list_vals[n][0]);
				}
			}

			// A new validator editor and a new value page are built on every selection, so edits
			// made on the previous pages are dropped.
			createValidatorPage(list_vals[n][1]);
			tabPane.setEnabledAt(tabPane.indexOfTab("Value"), true);
			tabPane.setEnabledAt(tabPane.indexOfTab("Validator"), true);

			// Indices 9 to 13 are Calendar, util Date, sql Date, Time and Timestamp, which get the
			// popup calendar field; index 7, String, gets a text field.
			if (n >= 9)
				tabPane.setComponentAt(tabPane.indexOfTab("Value"), tabValuePage = new TabValuePage(true));
			else
				tabPane.setComponentAt(tabPane.indexOfTab("Value"), tabValuePage = new TabValuePage(false));

			// type must be set before getInitString or getValue run, since both branch on it.
			tabValuePage.type = list_vals[n][0];
			tabValuePage.setProperties(valueModel);

			// Index 1 is the Validator tab, the second tab added in createTabPages.
			if (tabPane.getSelectedIndex() == 1)
			{
				// validator page is chosen
				de.setHelpText(validator_text);
			}
    }
}
