package com.klg.jclass.field.beans;

import com.klg.jclass.beans.StringListEditor;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Bean property editor for a JCDateTimeValidator; it holds the edited values in fields, shows them
 * in Swing controls, and builds both a live validator and a matching Java source string.
 */
public class DateTimeValidatorEditor extends AbstractValidatorEditor implements ActionListener {

    protected String                    format;
    protected String                    place_holder_chars;
    protected String []                 edit_formats;
    protected boolean                   mask_input;
    protected boolean	                allow_null;
    protected Integer 	                default_detail;
    protected Calendar	                default_value;
    protected int		                millenniumThreshold;

    protected JTextField                format_field;
    protected JTextField                place_holder_field;
    protected JTextField                millenniumThreshold_field;

    protected JButton                   edit_formats_button;
    protected StringListEditor          edit_formats_editor;
    protected JDialog                   edit_formats_dialog;

    protected JComboBox 		    mask_input_field;
    protected JComboBox 		    default_detail_field;
    protected JComboBox 		    allow_null_field;

    protected JCPopupField              default_value_field;

    public DateTimeValidatorEditor()
    {
        // Eight label and control rows in two columns; adding a row means raising the row count
        // here.
        setLayout(new JCGridLayout(8,2,5,5));
        
        add(new JLabel("Format:"));
        add(format_field = new JTextField(TEXTFIELD_SIZE));
        
        add(new JLabel("Place Holder Chars:"));
        add(place_holder_field = new JTextField());

        add(new JLabel("Edit Formats:"));
        add(edit_formats_button = new JButton("Click here to edit..."));
        edit_formats_button.addActionListener(this);
        // The dialog is built while the panel has no parent yet, so its owner frame is resolved
        // from a null parent.
        createEditFormatsDialog();

        add(new JLabel("Mask Input:"));
        // Index 0 of bool_vals maps to false and index 1 to true in getValidatorInfo and
        // setProperties.
        add(mask_input_field=new JComboBox(bool_vals));

        add(new JLabel("Default Detail:"));
	    // The index of each entry is passed straight to JCDateTimeValidator as the detail value,
	    // so the order must match its constants.
	    String[] detailVals = {"Full", "Long", "Medium", "Short"};
	    add(default_detail_field=new JComboBox(detailVals));

        add(new JLabel("Allow Null:"));
        add(allow_null_field=new JComboBox(bool_vals));

	    add(new JLabel("Millennium Threshold"));
	    // At construction millenniumThreshold is still 0, so the field starts as "0" until
	    // setProperties fills it.
	    add(millenniumThreshold_field=new JTextField(String.valueOf(millenniumThreshold)));

        add(new JLabel("Default Value:"));
	    // The Calendar class is loaded by name once and cached in calClass for later instances.
	    Class calObjClass = (calClass != null) ? calClass : (calClass = loadClass("java.util.Calendar"));
	    add(default_value_field = new JCPopupField(calObjClass, new JCDateTimeValidator()));
    }

    public void actionPerformed(ActionEvent event)
    {
        // The dialog is modal, so this call blocks until the edit formats dialog is closed.
        edit_formats_dialog.show();
    }

    static Class calClass;

    /**
     * Turns a missing class into an unchecked error so callers need no checked exception handling.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Copies an Object array into a String array; null input gives null, and any element that is
     * not a String throws ClassCastException.
     */
    public String[] convertObjectToStringArray(Object objectArray)
    {
        int index;

        Object [] obj_array = (Object [])objectArray;
        if(obj_array == null) return null;

        String [] newArray = new String[obj_array.length];

        for(index=0; index < obj_array.length; index ++)
        {
            newArray[index] = (String)obj_array[index];
        }
        return newArray;
    }

    public void createEditFormatsDialog()
    {
        edit_formats_dialog = new JDialog(JOptionPane.getFrameForComponent(getParent()),true);
        edit_formats_editor = new StringListEditor();
        edit_formats_dialog.getContentPane().add(edit_formats_editor);
        edit_formats_dialog.pack();
    }

    /**
     * Needs default_value and default_detail set first, either by getValidatorInfo or by
     * setProperties; otherwise it throws NullPointerException.
     */
    protected ValidatorInfo getInfo()
    {
        String info;

	    // The default value is in a Calendar.
	    int year = default_value.get(Calendar.YEAR);	    int month = default_value.get(Calendar.MONTH);
	    int day = default_value.get(Calendar.DAY_OF_MONTH);
	    // HOUR_OF_DAY is the 24-hour field, so 15:00 is written as 15 in the generated source.
	    int hour = default_value.get(Calendar.HOUR_OF_DAY);
	    int min = default_value.get(Calendar.MINUTE);
	    int sec = default_value.get(Calendar.SECOND);

	    // Calling toString of an array gives you garbage instead of the
        // initialization code.  Call our function instead.
	    info = "new com.klg.jclass.field.validate.JCDateTimeValidator(null, "
	    + "\"" + format + "\", "
	    + "\"" + place_holder_chars + "\", "
	    + edit_formats_editor.getJavaInitializationString() + ", "
	    + mask_input + ", "
	    + default_detail.intValue() + ", "
	    + allow_null + ", "
	    + "new java.util.GregorianCalendar("
	    +   year + ", " + month + ", " + day + ", " + hour + ", " + min + ", " + sec + "), "
	    + millenniumThreshold + ")";

	    // The live validator gets the same values as the generated string, so the two describe one
	    // configuration.
	    JCDateTimeValidator  info_validator = new JCDateTimeValidator(
	        null,
	        format,
	        place_holder_chars,
	        edit_formats,
	        mask_input,
	        default_detail.intValue(),
	        allow_null,
	        default_value,
	        millenniumThreshold);

        return new ValidatorInfo(info_validator, info);
    }

    /**
     * Reads every control into the fields, then builds the info from them.
     */
    protected ValidatorInfo getValidatorInfo()
    {
        format = format_field.getText();
        place_holder_chars = place_holder_field.getText();
        edit_formats = convertObjectToStringArray(edit_formats_editor.getValue());

        // Index 0 means false; any other index means true.
        if(mask_input_field.getSelectedIndex()==0)
            mask_input=false;
        else
            mask_input=true;

        //default detail is set to selected index to be in synch with JCDateTimeValidator
        default_detail = new Integer(default_detail_field.getSelectedIndex());

        if(allow_null_field.getSelectedIndex()==0)
            allow_null=false;
        else
            allow_null=true;

	    default_value = (Calendar) default_value_field.getValue();
	    // An empty default value falls back to the current date and time.
	    if(default_value==null) default_value = Calendar.getInstance();

	    // Non-numeric or empty text throws NumberFormatException here.
	    millenniumThreshold = (new Integer(millenniumThreshold_field.getText())).intValue();

        return getInfo();
    }

    /**
     * Loads a validator's values into the fields and then into the controls; the argument must be
     * a JCDateTimeValidator, or the cast fails.
     */
    public void setProperties(JCValidator beaninfo)
    {
        JCDateTimeValidator info_validator = (JCDateTimeValidator)beaninfo;

        format = info_validator.getFormat();
        place_holder_chars = info_validator.getPlaceHolderChars();
        edit_formats = info_validator.getEditFormats();
        mask_input = info_validator.getMaskInput();
        default_detail = new Integer(info_validator.getDefaultDetail());
        allow_null = info_validator.getAllowNull();
        default_value = (Calendar) info_validator.getDefaultValue();
	    millenniumThreshold = info_validator.getMilleniumThreshold();

        format_field.setText(format);
        place_holder_field.setText(place_holder_chars);
        edit_formats_editor.setValue(edit_formats);

        if(mask_input)
            mask_input_field.setSelectedIndex(1);
        else
            mask_input_field.setSelectedIndex(0);

	    // NB: default detail is set to selected index to be in synch
	    // with JCDateTimeValidator.
        default_detail_field.setSelectedIndex(default_detail.intValue());

        if(allow_null)
            allow_null_field.setSelectedIndex(1);
        else
            allow_null_field.setSelectedIndex(0);

        // The control gets a clone, so edits in it do not change the validator's own Calendar.
        default_value_field.setValue(default_value.clone());
	    millenniumThreshold_field.setText(String.valueOf(millenniumThreshold));
    }
}
