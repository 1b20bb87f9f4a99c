/*
 * Builds a Swing form for editing a long-integer validator and turns it into two things: a live
 * JCLongValidator, and the Java source text that would recreate it. setProperties copies an
 * existing validator's values into the result fields and widgets. getValidatorInfo goes the other
 * way: it reads the widgets back into those fields, filling blanks with defaults, and then calls
 * getInfo, which builds both outputs from the fields alone. The pick list and the display list are
 * edited in separate modal dialogs that the two buttons open. The result fields are shared state,
 * so getInfo only gives meaningful output after one of those two methods has filled them.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.beans.StringListEditor;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

public class LongValidatorEditor extends AbstractValidatorEditor implements java.awt.event.ActionListener {
    // result fields
    protected Number max;
    protected Number min;
    protected ListModel picklist;
    protected boolean match_picklist;
    protected String[] display_list;
    protected Number increment;
    protected String display_pattern;
    protected boolean allow_null;
    protected boolean currency;
    /**
     * Falls back to 0 when the default-value field is left blank, so getInfo can call longValue on
     * it.
     */
    protected Number default_value;

    

    // components
    protected javax.swing.JTextField max_field;
    protected javax.swing.JTextField min_field;
    protected javax.swing.JButton picklist_button;
    protected javax.swing.JDialog picklist_dialog;
    protected ListModelEditor picklist_editor;
    protected javax.swing.JComboBox match_picklist_field;
    protected javax.swing.JButton display_list_button;
    protected javax.swing.JDialog display_list_dialog;
    protected StringListEditor display_list_editor;
    protected javax.swing.JTextField increment_field;
    protected javax.swing.JTextField display_pattern_field;
    protected javax.swing.JComboBox allow_null_field;
    protected javax.swing.JComboBox currency_field;
    protected javax.swing.JTextField default_value_field;

    
    

public LongValidatorEditor() {
    super();
    // The ten label/widget pairs added below fill this grid in the order they are added, so moving
    // an add call moves its row.
    setLayout(new JCGridLayout(10, 2, 5, 5));
   
    
    
    
    add (new javax.swing.JLabel("Max:"));
    add(max_field = new javax.swing.JTextField(TEXTFIELD_SIZE));
    add (new javax.swing.JLabel("Min:"));
    add(min_field = new javax.swing.JTextField());
    add (new javax.swing.JLabel("PickList:"));
    add (picklist_button = new javax.swing.JButton("Click here to edit..."));
    picklist_button.addActionListener(this);
    
    // The dialog is built once here and reused on every click. At this point the panel has no
    // parent yet, so JOptionPane.getFrameForComponent falls back to its shared root frame as the
    // dialog's owner.
    createPickListDialog();
    
    add (new javax.swing.JLabel("Display List:"));
    add (display_list_button = new javax.swing.JButton("Click here to edit..."));
    display_list_button.addActionListener(this);
    
    createDisplayListDialog();
    add (new javax.swing.JLabel("Increment:"));
    add(increment_field = new javax.swing.JTextField());
    add (new javax.swing.JLabel("Display Pattern:"));
    add(display_pattern_field = new javax.swing.JTextField());
    add (new javax.swing.JLabel("Match PickList:"));
    add(match_picklist_field = new javax.swing.JComboBox(AbstractValidatorEditor.bool_vals));
    add (new javax.swing.JLabel("Allow Null:"));
    add(allow_null_field = new javax.swing.JComboBox(AbstractValidatorEditor.bool_vals));
    add (new javax.swing.JLabel("Currency:"));
    add(currency_field = new javax.swing.JComboBox(AbstractValidatorEditor.bool_vals));
    add (new javax.swing.JLabel("Default Value:"));
    add(default_value_field = new javax.swing.JTextField());
    
}


/**
 * Only the two list buttons register this listener, so any event not from the pick-list button is
 * taken to be the display-list button. Both dialogs are modal, so show blocks until the user
 * closes them.
 */
public void actionPerformed( java.awt.event.ActionEvent event) {
    if (event.getSource() == picklist_button)
	picklist_dialog.show();
    
    else  display_list_dialog.show();
}



    // Class object for the picklist editor, loaded by name on first use
static Class longClass;
/**
 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so callers need no throws
 * clause. It fills the static longClass cache once, and that cache is shared by every instance.
 */
static Class classForName(String name) {
    Class c = null;
    try {
	c = Class.forName(name);

    } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
    }
    return c;
}
// go from Object[] to StringArray
public String[] convertObjectToStringArray(Object o) {
    // The cast comes before the null test; this works because a null casts without error. Each
    // element must be a String, or the loop throws ClassCastException.
    Object[] strval = (Object[]) o;
    if (strval == null)
	return null;
    String[] result = new String[strval.length];
    for (int i=0; i<strval.length;i++)
	result[i] = (String) strval[i];
    return result;
}


    public void createDisplayListDialog() {
	// Modal dialog holding the display-list editor. Its value is read back in getValidatorInfo,
	// not when the dialog closes.
	display_list_dialog = new javax.swing.JDialog(JOptionPane.getFrameForComponent(getParent()),true);
	display_list_editor = new StringListEditor();
	
	display_list_dialog.getContentPane().add(display_list_editor);
	display_list_dialog.pack();
    }


    public void createPickListDialog() {
	// create dialog and set properties
	picklist_dialog = new javax.swing.JDialog(JOptionPane.getFrameForComponent(getParent()), true);
	// add editor
	if (longClass == null) longClass = classForName("java.lang.Long");
	// The editor is given Long as its item class, so the pick list holds Long values.
	picklist_editor = new ListModelEditor(longClass);
	picklist_dialog.getContentPane().add(picklist_editor);
	picklist_dialog.pack();
    }
    
    protected ValidatorInfo getInfo() {
	// The source text and the validator on the next line must pass the same arguments in the same
	// order: null, min, max, pick list, match flag, display list, increment, pattern, allow-null,
	// currency, false, null, default. For example, min -5 and max 10 are written as new
	// Long("-5"), new Long("10"). Every Number field must be non-null here.
	String validator_string = new String("new com.klg.jclass.field.validate.JCLongValidator(null, new Long(\""+min.longValue()+"\"), new Long(\""+max.longValue()+"\"), "+
					     picklist_editor.getJavaInitializationString() + ", " + match_picklist+", " +
					     display_list_editor.getJavaInitializationString()+ ", new Long(\"" +
					     increment.longValue() + "\"), \"" + display_pattern + "\", " +
					     allow_null +","+ currency + ", " + "false, null, new Long(\"" +
					     default_value.longValue() + "\"))");
	JCLongValidator validator = new JCLongValidator(null, min, max, picklist, match_picklist, display_list, increment,display_pattern, allow_null, currency, false, null, default_value);

	return new ValidatorInfo(validator, validator_string);
    }
    
    protected ValidatorInfo getValidatorInfo() {
	// A blank max leaves the range open at Long.MAX_VALUE. Non-numeric text makes the Long
	// constructor throw NumberFormatException, which reaches the caller before anything is built.
	String temp_str = max_field.getText();
	if (temp_str.length()==0)
	    max = new Long(Long.MAX_VALUE);
	else 
	    max = new Long(temp_str);
	
	temp_str = min_field.getText();
	if (temp_str.length()==0)
	    min = new Long (Long.MIN_VALUE);
	else
	    min = new Long(temp_str);
		
	
	// The pick list is read from the dialog's editor, so edits made there count even though the
	// dialog was closed earlier.
	picklist = (ListModel) picklist_editor.getValue();
	
	// Index 0 of each bool_vals combo means false and any other index means true. setProperties
	// uses the same mapping when it selects index 1 for true.
	if (match_picklist_field.getSelectedIndex()==0)
	    match_picklist = false;
	else
	    match_picklist = true;
	
	display_list = convertObjectToStringArray(display_list_editor.getValue());
	
	
	temp_str = increment_field.getText();
	// A blank increment becomes 1, just as a blank default becomes 0, so getInfo never sees a null
	// number on this path.
	if (temp_str.length()==0)
	    increment = new Long(1);
	else
	    increment = new Long(temp_str);
	
	display_pattern = display_pattern_field.getText();
	
	if (allow_null_field.getSelectedIndex()==0)
	    allow_null = false;
	else
	    allow_null = true;
	
	if (currency_field.getSelectedIndex()==0)
	    currency = false;
	else
	    currency = true;
	
	temp_str = default_value_field.getText();
	if (temp_str.length()==0)
	    default_value = new Long(0);
	else
	    default_value = new Long(temp_str);
	
	// getInfo runs only after every result field has been filled above.
	return this.getInfo();
    }
    
    public void setProperties(JCValidator v) {
	// Throws ClassCastException unless v is a JCLongValidator.
	JCLongValidator val = (JCLongValidator) v;
	
	this.max =  (Number) val.getMax();
	this.min =  (Number) val.getMin();
	this.picklist =  val.getPickList();
	this.match_picklist = val.getMatchPickList();
	this.display_list =  val.getDisplayList();
	this.increment = val.getIncrement();
	this.display_pattern = val.getDisplayPattern();
	this.allow_null = val.getAllowNull();
	this.currency = val.isCurrency();
	this.default_value =  (Number) val.getDefaultValue();
	
	// The widgets are updated from the fields just copied, so a later getValidatorInfo call
	// reproduces the same values unless the user edits them.
	this.max_field.setText(this.max.toString());
	this.min_field.setText(this.min.toString());
	this.picklist_editor.setValue(picklist);
	this.display_list_editor.setValue(this.display_list);
	increment_field.setText(this.increment.toString());
	display_pattern_field.setText(this.display_pattern);
	if (this.match_picklist)
	    this.match_picklist_field.setSelectedIndex(1);
	else
	    this.match_picklist_field.setSelectedIndex(0);
	    
	if (this.allow_null)
	    this.allow_null_field.setSelectedIndex(1);
	else
	    this.allow_null_field.setSelectedIndex(0);

	if (this.currency)
	    this.currency_field.setSelectedIndex(1);
	else
	    this.currency_field.setSelectedIndex(0);
	// A null default leaves whatever text the field already holds.
	if (this.default_value!=null)
	    this.default_value_field.setText(default_value.toString());
    }

}
