package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * Bean property editor for a JCIPAddressValidator; it keeps a min and max for each of the four
 * address subfields.
 */
public class IPAddressValidatorEditor extends AbstractValidatorEditor implements ActionListener {

    protected Number                min1;
    protected Number                max1;
    protected Number                min2;
    protected Number                max2;
    protected Number                min3;
    protected Number                max3;
    protected Number                min4;
    protected Number                max4;
    protected ListModel             picklist;
    protected boolean               match_picklist;
    protected Integer               increment;
    protected boolean               allow_null;
    protected JCIPAddress           default_value;

    protected JTextField            max_field1;
    protected JTextField            min_field1;
    protected JTextField            max_field2;
    protected JTextField            min_field2;
    protected JTextField            max_field3;
    protected JTextField            min_field3;
    protected JTextField            max_field4;
    protected JTextField            min_field4;
    protected JButton               picklist_button;
    protected JDialog               picklist_dialog;
    protected ListModelEditor       picklist_editor;
    protected JComboBox             match_picklist_field;
    protected JTextField            increment_field;
    protected JComboBox             allow_null_field;
    protected JTextField            default_value_field;

    static Class strClass;

    public IPAddressValidatorEditor()
    {
        // Thirteen label and control rows; the count must match the number of add pairs below.
        setLayout(new JCGridLayout(13,2,5,5));

        add(new JLabel("Max for subfield 1:"));
        add(max_field1 = new JTextField(TEXTFIELD_SIZE));

        add(new JLabel("Min for subfield 1:"));
        add(min_field1 = new JTextField());

        add(new JLabel("Max for subfield 2:"));
        add(max_field2 = new JTextField(TEXTFIELD_SIZE));

        add(new JLabel("Min for subfield 2:"));
        add(min_field2 = new JTextField());

        add(new JLabel("Max for subfield 3:"));
        add(max_field3 = new JTextField(TEXTFIELD_SIZE));

        add(new JLabel("Min for subfield 3:"));
        add(min_field3 = new JTextField());

        add(new JLabel("Max for subfield 4:"));
        add(max_field4 = new JTextField(TEXTFIELD_SIZE));

        add(new JLabel("Min for subfield 4:"));
        add(min_field4 = new JTextField());

        add(new JLabel("PickList:"));
        add(picklist_button = new JButton("Click here to edit..."));
        picklist_button.addActionListener(this);
        createPickListDialog();

        add(new JLabel("Increment:"));
        add(increment_field = new JTextField());

        add(new JLabel("Match PickList:"));
        add(match_picklist_field=new JComboBox(bool_vals));
        
        add(new JLabel("Allow Null:"));
        add(allow_null_field=new JComboBox(bool_vals));

        add(new JLabel("Default Value:"));
        add(default_value_field = new JTextField());
    }

    public void actionPerformed(ActionEvent event)
    {
        picklist_dialog.show();
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    public void createPickListDialog()
    {
        picklist_dialog = new JDialog(JOptionPane.getFrameForComponent(getParent()),true);
	// The String class is loaded once and cached, so the picklist editor builds String entries.
	if(strClass==null)
	    strClass=loadClass("java.lang.String");
        picklist_editor = new ListModelEditor(strClass);
        picklist_dialog.getContentPane().add(picklist_editor);
        picklist_dialog.pack();
    }

    /**
     * Needs every bound, the increment and default_value to be non-null, so getValidatorInfo or
     * setProperties must run first.
     */
    protected ValidatorInfo getInfo()
    {
        String info = "new com.klg.jclass.field.validate.JCIPAddressValidator("
            + "null, "
            + "new Integer(\"" + min1.intValue() + "\"), "
            + "new Integer(\"" + max1.intValue() + "\"), "
            + "new Integer(\"" + min2.intValue() + "\"), "
            + "new Integer(\"" + max2.intValue() + "\"), "
            + "new Integer(\"" + min3.intValue() + "\"), "
            + "new Integer(\"" + max3.intValue() + "\"), "
            + "new Integer(\"" + min4.intValue() + "\"), "
            + "new Integer(\"" + max4.intValue() + "\"), "
            + picklist_editor.getJavaInitializationString() + ", "
            + match_picklist + ", "
            + "new Integer(\"" + increment.intValue() + "\"), "
            + allow_null + ", "
            + "new com.klg.jclass.util.JCIPAddress(\"" + default_value.toString() + "\"))";

        JCIPAddressValidator info_validator
            = new JCIPAddressValidator(null,min1, max1, min2, max2, min3, max3, min4, max4, picklist, match_picklist,
                    increment, allow_null, default_value);

        return new ValidatorInfo(info_validator,info);
    }

    /**
     * For each subfield, empty min or max text falls back to the JCIPAddress limits; non-numeric
     * text throws NumberFormatException.
     */
    protected ValidatorInfo getValidatorInfo()
    {
        String str;

        str = max_field1.getText();
        if(str.length() == 0) max1 = new Integer(JCIPAddress.MAX_VALUE);
        else
            max1 = new Integer(str);

        str = min_field1.getText();
        if(str.length() == 0) min1 = new Integer(JCIPAddress.MIN_VALUE);
        else
            min1 = new Integer(str);

        str = max_field2.getText();
        if(str.length() == 0) max2 = new Integer(JCIPAddress.MAX_VALUE);
        else
            max2 = new Integer(str);

        str = min_field2.getText();
        if(str.length() == 0) min2 = new Integer(JCIPAddress.MIN_VALUE);
        else
            min2 = new Integer(str);

        str = max_field3.getText();
        if(str.length() == 0) max3 = new Integer(JCIPAddress.MAX_VALUE);
        else
            max3 = new Integer(str);

        str = min_field3.getText();
        if(str.length() == 0) min3 = new Integer(JCIPAddress.MIN_VALUE);
        else
            min3 = new Integer(str);

        str = max_field4.getText();
        if(str.length() == 0) max4 = new Integer(JCIPAddress.MAX_VALUE);
        else
            max4 = new Integer(str);

        str = min_field4.getText();
        if(str.length() == 0) min4 = new Integer(JCIPAddress.MIN_VALUE);
        else
            min4 = new Integer(str);

        picklist = (ListModel) picklist_editor.getValue();

        if(match_picklist_field.getSelectedIndex()==0)
            match_picklist = false;
        else
            match_picklist = true;

        str = increment_field.getText();
        // An empty increment means a step of 1.
        if(str.length() == 0) increment = new Integer(1);
        else
            increment = new Integer(str);

        if(allow_null_field.getSelectedIndex()==0)
            allow_null = false;
        else
            allow_null = true;

        str = default_value_field.getText();
        // An empty default means the address 0.0.0.0.
        if(str.length() == 0) default_value = new JCIPAddress("0.0.0.0");
        else
            default_value = new JCIPAddress(str);

        return getInfo();
    }

    /**
     * The argument must be a JCIPAddressValidator; each subfield takes its range from the matching
     * sub-validator, or the JCIPAddress limits when it is missing.
     */
    public void setProperties(JCValidator beaninfo)
    {
        JCIPAddressValidator info_validator = (JCIPAddressValidator)beaninfo;

        JCIntegerValidator[] validators = info_validator.getValidators();

        // A null array or a null entry gives the full default range for that subfield.
        if((validators == null) || (validators[0] == null))
        {
            max1 = new Integer(JCIPAddress.MAX_VALUE);
            min1 = new Integer(JCIPAddress.MIN_VALUE);
        }
        else
        {
            max1 = (Number)validators[0].getMax();
            min1 = (Number)validators[0].getMin();
        }

        if((validators == null) || (validators[1] == null))
        {
            max2 = new Integer(JCIPAddress.MAX_VALUE);
            min2 = new Integer(JCIPAddress.MIN_VALUE);
        }
        else
        {
            max2 = (Number)validators[1].getMax();
            min2 = (Number)validators[1].getMin();
        }

        if((validators == null) || (validators[2] == null))
        {
            max3 = new Integer(JCIPAddress.MAX_VALUE);
            min3 = new Integer(JCIPAddress.MIN_VALUE);
        }
        else
        {
            max3 = (Number)validators[2].getMax();
            min3 = (Number)validators[2].getMin();
        }

        if((validators == null) || (validators[3] == null))
        {
            max4 = new Integer(JCIPAddress.MAX_VALUE);
            min4 = new Integer(JCIPAddress.MIN_VALUE);
        }
        else
        {
            max4 = (Number)validators[3].getMax();
            min4 = (Number)validators[3].getMin();
        }

        picklist = info_validator.getPickList();
        match_picklist = info_validator.getMatchPickList();
        increment = info_validator.getIncrement();
        allow_null = info_validator.getAllowNull();
        default_value = (JCIPAddress)info_validator.getDefaultValue();

        max_field1.setText(max1.toString());
        min_field1.setText(min1.toString());
        max_field2.setText(max2.toString());
        min_field2.setText(min2.toString());
        max_field3.setText(max3.toString());
        min_field3.setText(min3.toString());
        max_field4.setText(max4.toString());
        min_field4.setText(min4.toString());

        // A null picklist leaves the editor's current model unchanged, because setValue ignores
        // null.
        picklist_editor.setValue(picklist);
        increment_field.setText(increment.toString());

        if(match_picklist)
            match_picklist_field.setSelectedIndex(1);
        else
            match_picklist_field.setSelectedIndex(0);

        if(allow_null)
            allow_null_field.setSelectedIndex(1);
        else
            allow_null_field.setSelectedIndex(0);

        if(default_value != null)
            default_value_field.setText(default_value.toString());
    }
}
