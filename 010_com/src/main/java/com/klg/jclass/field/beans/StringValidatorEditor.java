/*
 * Builds a Swing form for a string validator that holds an input mask, allowed and disallowed
 * characters, a pick list and a default. It turns the form into a live JCStringValidator plus the
 * Java source that recreates it. The mask can be typed, or chosen from a combo of predefined
 * masks, which fills and locks the mask text field. getValidatorInfo copies widget contents into
 * the instance fields and then calls getInfo, which builds both outputs from those fields.
 * setProperties goes the other way, from an existing validator to the fields and widgets.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * 
 * string validator
 */
public class StringValidatorEditor extends AbstractValidatorEditor implements java.awt.event.ItemListener, java.awt.event.ActionListener{
    //variables		
    protected String mask;
    protected ListModel picklist;
    protected boolean match_picklist;
    protected Integer num_match;
    protected String place_holder_chars;
    protected String valid_chars;
    protected String invalid_chars;
    protected boolean allow_null;
    protected String default_value;

    
    
    // this will make it nicer for the common masks 
    protected class PredefinedMask {
	String name;
	String mask;
	public PredefinedMask (String name, String mask) {
	    this.name = name;
	    this.mask = mask;
	}

	public String toString() {
	    // For example, State with mask UU shows as "State [ UU ]", while the custom entry shows
	    // just its name.
	    if (mask != null)
		return name + " [ " + mask + " ]";
	    return name;
	}
    }
    
    //components
    protected javax.swing.JTextField mask_field;
    protected javax.swing.JComboBox mask_combo;
    protected javax.swing.JTextField num_match_field;
    protected javax.swing.JTextField place_holder_field;
    protected javax.swing.JTextField invalid_char_field;
    protected javax.swing.JTextField valid_char_field;
    protected javax.swing.JButton picklist_button;
    protected javax.swing.JDialog picklist_dialog = null;
    protected ListModelEditor picklist_editor;
    protected javax.swing.JComboBox match_picklist_field;
    protected javax.swing.JComboBox allow_null_field;
    protected javax.swing.JTextField default_value_field;

    protected PredefinedMask[] predefined_masks;
    

		
    public StringValidatorEditor() {
	super();
	
	// Entry 0 must stay the custom one, because itemStateChanged treats index 0 as free typing and
	// reads .mask from every other index.
	this.predefined_masks = new PredefinedMask[]
	    {
		new PredefinedMask ("Custom", null),
		new PredefinedMask ("Phone Number", "(@@@) @@@-@@@@"),
		new PredefinedMask ("Business Phone Number", "(@@@) @@@-@@@@ x@@@@"),
		new PredefinedMask ("Business Phone Number", "(@@@) @@@-@@@@ Ext @@@@"),
		new PredefinedMask ("ZIP Code", "@@@@@"),
		new PredefinedMask ("Postal Code", "U@U @U@"),
		new PredefinedMask ("State", "UU")
		    };
	
	

	// Nine label/widget pairs follow and fill the grid in the order they are added; the last cell
	// holds a nested panel.
	setLayout(new JCGridLayout(9, 2, 5, 5));
      

	add (new javax.swing.JLabel("Num Mask Match:"));
	add(num_match_field = new  javax.swing.JTextField(TEXTFIELD_SIZE));	

	add (new javax.swing.JLabel("Place Holder Chars:"));
	add(this.place_holder_field = new  javax.swing.JTextField());	
	add(new javax.swing.JLabel("Valid Chars:"));
	add(valid_char_field = new  javax.swing.JTextField());
	
	add (new javax.swing.JLabel("Invalid Chars:"));
	add(invalid_char_field = new  javax.swing.JTextField());	
	add (new javax.swing.JLabel("PickList: "));
	add (picklist_button = new javax.swing.JButton("Click here to edit..."));
	picklist_button.addActionListener(this);
	// Built once at construction and reused. The panel has no parent yet, so JOptionPane's shared
	// root frame becomes the dialog's owner.
	createPickListDialog();
	add (new javax.swing.JLabel("Match PickList:"));
	add(match_picklist_field = new javax.swing.JComboBox(AbstractValidatorEditor.bool_vals));
	add (new javax.swing.JLabel("Allow Null:"));
	add(allow_null_field = new javax.swing.JComboBox(AbstractValidatorEditor.bool_vals));
	add (new javax.swing.JLabel("Default Value:"));
	add(default_value_field = new javax.swing.JTextField());
	add (new javax.swing.JLabel("Mask:"));
	
        javax.swing.JPanel tmp = new javax.swing.JPanel();
		tmp.setAlignmentX(javax.swing.JPanel.LEFT_ALIGNMENT);
		tmp.setAlignmentY(javax.swing.JPanel.TOP_ALIGNMENT);
	// Two rows stacked in one cell: the predefined-mask combo above the mask text field.
	tmp.setLayout(new JCGridLayout(2, 1, 0, 0));
	// The combo gets the toString texts in array order, so a combo index is also an index into
	// predefined_masks.
	String[] masks = new String[this.predefined_masks.length];
	for (int i = 0; i < this.predefined_masks.length;i++)
	    masks[i] = this.predefined_masks[i].toString();
	tmp.add(mask_combo = new javax.swing.JComboBox(masks));
	tmp.add(mask_field = new javax.swing.JTextField());
	mask_combo.addItemListener(this);
	add(tmp);
    }
		
			
	/**
	 * Only picklist_button registers this listener, so every action opens the modal pick-list
	 * dialog.
	 */
	public void actionPerformed( java.awt.event.ActionEvent event) {
	picklist_dialog.show();
    }

 // Class object for the picklist editor, loaded by name on first use
static Class stringClass;
/**
 * A missing class becomes an unchecked NoClassDefFoundError. The result is cached in the static
 * stringClass and shared by every instance.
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

 
	public void createPickListDialog() {
	    // create dialog and set properties
	    picklist_dialog = new javax.swing.JDialog(JOptionPane.getFrameForComponent(getParent()), true); 
	    // add editor
	    if (stringClass == null) stringClass = classForName("java.lang.String");	    
	    // The editor's items are typed as String.
	    picklist_editor = new ListModelEditor(stringClass);
	    
	    picklist_dialog.getContentPane().add(picklist_editor);
	    picklist_dialog.pack();
	}
	
	/** The text with its quotes and backslashes escaped for a Java string literal; null stays null. */
	static String escapeJavaString(String s) {
	    if (s == null)
		return null;
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		// Each backslash or double quote gets one backslash in front of it, so a"b becomes a\"b.
		if (c == '\\' || c == '"')
		    sb.append('\\');
		sb.append(c);
	    }
	    return sb.toString();
	}

	protected ValidatorInfo getInfo() {
			// Precondition: num_match is non-null. The string values are escaped and placed between
			// quotes, and the argument order must match the constructor call below.
			String validator_string = new String("new com.klg.jclass.field.validate.JCStringValidator(null, \"" + 
						 escapeJavaString(this.mask) + "\", " + this.num_match + ", \"" + escapeJavaString(this.place_holder_chars) + "\", " +
						 this.picklist_editor.getJavaInitializationString() + ", " + this.match_picklist + ", \"" +
						 escapeJavaString(this.valid_chars) + "\", \"" + escapeJavaString(this.invalid_chars) + "\", " + this.allow_null +
						", \"" + escapeJavaString(this.default_value) + "\")");
			// The live validator takes num_match as an int, while the source text prints the
			// Integer. Both come from the same field, so the -1 from a blank entry appears in
			// both.
			JCStringValidator validator = new JCStringValidator(null, this.mask, this.num_match.intValue(), 
									this.place_holder_chars, this.picklist, this.match_picklist,
									this.valid_chars, this.invalid_chars, this.allow_null, this.default_value);

			return new ValidatorInfo(validator, validator_string);
		}

	
	protected ValidatorInfo getValidatorInfo() {
	    // The mask is read from the text field, which holds either typed text or a predefined mask
	    // copied in by itemStateChanged.
	    this.mask = this.mask_field.getText();
	   
	    // A blank num-match entry becomes -1. Non-numeric text throws NumberFormatException from
	    // the Integer constructor before any validator is built.
	    String temp_str = this.num_match_field.getText();
	    if (temp_str.length()==0)
		this.num_match = new Integer(-1);
	    else
		this.num_match = new Integer(temp_str);
	    
	    this.place_holder_chars = this.place_holder_field.getText();

	    this.valid_chars = this.valid_char_field.getText();
	    this.invalid_chars = this.invalid_char_field.getText();
	    
	    // The pick list is read from the dialog's editor, so edits made there earlier are picked
	    // up here.
	    this.picklist = (ListModel) this.picklist_editor.getValue();
	    // Combo index 0 means false and any other index means true. This matches setProperties,
	    // which selects index 1 for true.
	    if (this.match_picklist_field.getSelectedIndex()==0)
		this.match_picklist = false;
	    else
		this.match_picklist = true;
	    
	    if (this.allow_null_field.getSelectedIndex()==0)
		this.allow_null = false;
	    else
		this.allow_null = true;
	    
	    this.default_value = this.default_value_field.getText();
	    // Guards the default so getInfo always quotes a string rather than a null.
	    if (this.default_value == null)
		this.default_value = "";
	    return this.getInfo();
	}
	
	public void itemStateChanged (java.awt.event.ItemEvent event) {
	    // JComboBox fires item events for both the deselected and the selected entry. Each call
	    // reads the current index, so both events give the same result.
	    int index = this.mask_combo.getSelectedIndex();
	    // Custom: unlock the field and clear it for typing. Any other choice copies its mask in
	    // and locks the field so the text cannot drift from the choice.
	    if (index==0) {
		this.mask_field.setEditable(true);
		this.mask_field.setText("");
	    }
	    else {
		this.mask_field.setText(this.predefined_masks[index].mask);
		this.mask_field.setEditable(false);
	    }
	    
	}
	public void setProperties(JCValidator v)  {
	    // Throws ClassCastException unless v is a JCStringValidator.
	    JCStringValidator val = (JCStringValidator) v;
	    this.mask = val.getMask ();
	    this.picklist = val.getPickList ();
	    this.match_picklist = val.getMatchPickList ();
	    // num_match is boxed here, so getInfo's intValue call always has a non-null value after
	    // this method runs.
	    this.num_match = new Integer(val.getNumMaskMatch ());
	    this.place_holder_chars = val.getPlaceHolderChars ();
	    this.valid_chars = val.getValidChars();
	    this.invalid_chars = val.getInvalidChars ();
	    this.allow_null = val.getAllowNull ();
	    this.default_value = (String) val.getDefaultValue ();
	    this.mask_field.setText(this.mask);
	    this.picklist_editor.setValue(this.picklist);
	    this.num_match_field.setText(this.num_match.toString());
	    this.place_holder_field.setText(place_holder_chars);
	    this.valid_char_field.setText(this.valid_chars);
	    this.invalid_char_field.setText(this.invalid_chars);
	    if (this.match_picklist)
		this.match_picklist_field.setSelectedIndex(1);
	    else
		this.match_picklist_field.setSelectedIndex(0);

	    if (this.allow_null)
		this.allow_null_field.setSelectedIndex(1);
	    else
		this.allow_null_field.setSelectedIndex(0);
	    // The default goes straight into the field; getValidatorInfo later turns that text back
	    // into default_value.
	    this.default_value_field.setText(this.default_value);
	}
}
