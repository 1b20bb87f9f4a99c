/*
 * Integer entry field that accepts only digit keystrokes and loads and saves its value as a
 * property, keeping an int accessor in step. storeOptions parses the text and shows a message
 * instead of storing when it is not a valid int.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class PNumericTextField extends JTextField implements PersistentComponent {
    protected String propName;
    protected IntAccessor valueAccessor;
    protected PropertiesAccessor propertiesAccessor;
    
    /**
     * @param valueAccessor accessor used to set and read values 
     * @param propertiesAccessor abstraction of properties 
     * @param propName name of property holding numeric value 
     */
    public PNumericTextField(IntAccessor valueAccessor, PropertiesAccessor propertiesAccessor, 
        String propName, int numDigits) { 
        super(numDigits);
        this.valueAccessor = valueAccessor;
        this.propertiesAccessor = propertiesAccessor;
        this.propName = propName;
        // Shows the accessor's current value.
        setText(String.valueOf(valueAccessor.getValue()));
    }
    
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_TYPED) {
            char c = e.getKeyChar();
            // Filters typed characters as NumericTextField does: printable non-digits beep and are
            // dropped.
            if (c != KeyEvent.CHAR_UNDEFINED && Character.getType(c) != Character.CONTROL && (c < '0' || c > '9')) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                super.processKeyEvent(e);
            }
        } else {
            super.processKeyEvent(e);
        }
    }
    public void restoreOptions() {
        // The accessor's value is the fallback; the loaded value goes to the accessor and the
        // display.
        int value = propertiesAccessor.getProperty(propName, valueAccessor.getValue());
        valueAccessor.setValue(value);
        setText(String.valueOf(value));
    }

    /**
     * stores current seted value in property specified by propName in 
     * properties object provided in constructor
     */
    public boolean storeOptions() {
        try {
            // Empty text, or digits beyond the int range such as 9999999999, throw here; then
            // nothing is stored and false is returned.
            int value = Integer.parseInt(getText());
            valueAccessor.setValue(value);
            propertiesAccessor.putProperty(propName, value);
            return true;
        } catch (NumberFormatException e) {
            // Focus goes to the enclosing dialog, when there is one, and then to this field so the
            // value can be corrected.
            Dialog dlg = Utils.getDialog(this);
            TgUtils.showMsgDlg(dlg, "Invalid number");
            if (dlg != null) {
                dlg.requestFocus();
            }
            requestFocus();
            return false;
        }
    }
}
