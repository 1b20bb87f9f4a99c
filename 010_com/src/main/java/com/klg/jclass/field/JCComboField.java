package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;

/**
 * The JCComboField class is a drop in replacement for JComboBox.
 * All properties and methods that would apply to a JTextField,
 * are handled by the JComboBox text field.
 *
 * <p>
 * The selectOnEnter, validator, DataProperties and invalidInfo
 * member variables are also implemented here, with property get
 * and set functions.
 */

public class JCComboField extends JComboBox implements JCFieldComponent {
    protected Field              field;
    /**
     * Defaults to true, and nothing in this class changes it except setRequired.
     */
    protected boolean            required  = true;
    protected JTextField         text;
    private final ArrayList      actionListeners = new ArrayList();
    /**
     * Computed once when the class loads; getAbout returns it whatever setAbout was given.
     */
    public static final String   version   = JCVersion.getVersionString();

    /**
     * Constructs a JCComboField with no DataProperties.
     */
    public JCComboField() {
        // JComboBox's constructor installs the UI through the overridden setUI and may call the
        // overridden listener and colour methods while field is still null. This is why those
        // methods check for null.
        super();
        // The editor has to be editable for its text component to hold the field's text.
        // getTextFieldEditor casts that component to JTextField.
        setEditable(true);
        text = getTextFieldEditor();
        // The field is created with no validator. It is created after text is assigned, so text is
        // already set when the field is built.
        createField(null);
    }

    /**
     * Constructs a new combo field with a JCValueModel.
     *
     * @param valueModel   JCValueModel
     */
    public JCComboField(JCValueModel valueModel) {
        // this() has already built the field, so the model replaces the one it started with.
        this();
        field.setValueModel(valueModel);
    }
    /**
     * Constructs a new combo field with a JCValidator and JCValueModel.
     *
     * @param valueModel    JCValueModel
     * @param validator     JCValidator
     */
    public JCComboField(JCValueModel valueModel, JCValidator validator) {
        this();
        field.setValidator(validator);
        field.setValueModel(valueModel);
    }

    /**
     * Constructs a new combo field with the class of a JCValueModel.
     *
     * @param valueClass    Class
     */
    public JCComboField(Class valueClass) {
        this();
        field.setClass(valueClass);
    }

    /**
     * Constructs a new combo field with a class of a JCValueModel and a JCValidator.
     *
     * @param valueClass    Class
     * @param validator     JCValidator
     */
    public JCComboField(Class valueClass, JCValidator validator) {
        this();
        field.setValidator(validator);
        field.setClass(valueClass);
    }

    /**
     * Adds an item to this field.  This is a convenience method, equivalent
     * to: <pre>addItem(String);</pre>
     *
     * @param item  String
     */
    public void add(String item) {
        addItem(item);
    }

    /**
     * Adds an ActionListener to the text field.
     *
     * @param listener  ActionListener
     */
    public void addActionListener(ActionListener listener) {
        // Action listeners go on the editor's text field, not on the combo box, so events come
        // from the text field. removeActionListener must use the same target.
        text.addActionListener(listener);
        actionListeners.add(listener);
    }

    /**
     * Called when the component is first created.
     */
    public void addNotify() {
        // The combo's own notification runs before the field's.
        super.addNotify();
        field.addNotify();
    }

    /**
     * Adds a PropertyChangeListener.
     *
     * @param listener  PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        // This can run during the JComboBox constructor, before field exists. Those early
        // listeners are added only to the combo box.
        if (field != null) {
            field.addPropertyChangeListener(listener);
        }
    }

    /**
     * Adds a JCValueListener.
     *
     * @param listener  JCValueListener
     */
    public void addValueListener(JCValueListener listener) {
        field.addValueListener(listener);
    }


    /**
     * Does the validation update.
     */
    public void commitEdit() {
        field.commitEdit();
    }

    /**
     * Creates the field.
     **/
    protected void createField(JCValidator validator) {
        field = new Field(this, validator);
    }


    /**
     * This method can be overridden to get the "about" information
     * for this component.  The default implementation returns the
     * "about" information regarding this class, which should be overriden.
     *
     * @return A string containing the name, version, etc. of this component
     */
    public String getAbout() {
        return version;
    }

    /**
     * Gets the dataProperties.
     *
     * @return  The dataProperties value
     */
    public DataProperties getDataProperties() {
        return field.getDataProperties();
    }

    /**
     * Gets the invalidInfo.
     *
     * @return  The invalidInfo value
     */
    public JCInvalidInfo getInvalidInfo() {
        return field.getInvalidInfo();
    }

    /**
     * Accessor to select text when the "Enter" key is pressed,
     * equivalent to that of JCField.  If a setValue() occurs inside
     * the action event firing then the JTextField doesn't get the correct
     * selection range. Thus it is better to use this rather than
     * multiplexing the event action from the JComboField and using
     * the ActionEvent.getSource() function.
     *
     * @return  <code>true</code> if focus is selected
     */
    public boolean getSelectOnEnter() {
        return field.getSelectOnEnter();
    }

    /**
     * Gets the state of this field.
     * Possible values are:
     *
     * <UL>
     * <LI>JCFieldComponent.VALID
     * <LI>JCFieldComponent.INVALID
     * <LI>JCFieldComponent.UNDER_EDIT
     * <LI>JCFieldComponent.UNBOUND
     * </UL>
     *
     * @return State of this component
     */
    public int getState() {
        return field.getState();
    }

    /**
     * Gets the inner text field
     *
     * @return JTextField
     */
    protected JTextField getTextFieldEditor() {
        // Throws ClassCastException if the current UI's editor component is not a JTextField.
        return (JTextField) getEditor().getEditorComponent();
    }

    /**
     * Gets the validator.
     *
     * @return  The validator value
     */
    public JCValidator getValidator() {
        return field.getValidator();
    }

    /**
     * Gets the value for this field.  The classType of the value may
     * be any of those supported for this drop down.
     *
     * @return  The value value
     */
    public Object getValue() {
        return field.getValue();
    }

    /**
     * Gets the valueModel.
     *
     * @return  The valueModel value
     */
    public JCValueModel getValueModel() {
        return field.getValueModel();
    }

    /**
     * Gets whether this is a required component or not (default=true).
     * This flag is used in getState() as well as for user defined handling
     * of committing fields.
     *
     * @return <b>true</b> if this component is required
     */
    public boolean isRequired() {
        return required;
    }
    /**
     * Removes an ActionListener.
     *
     * @param listener  ActionListener
     */
    public void removeActionListener(ActionListener listener) {
        text.removeActionListener(listener);
        actionListeners.remove(listener);
    }

    /**
     * Removes a PropertyChangeListener.
     *
     * @param listener  PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        if (field != null) {
            field.removePropertyChangeListener(listener);
        }
    }

    /**
     * Removes a JCValueListener.
     *
     * @param listener  JCValueListener
     */
    public void removeValueListener(JCValueListener listener) {
        field.removeValueListener(listener);
    }

    /**
     * Sets "about" information for this component.
     *
     * @param about "About" information
     */
    public synchronized void setAbout(String about) {
    }

    /**
     * Sets the background color of the text field and calls
     * <code>super.setBackground(color);</code> as long as the state is not
     * set to <code>INVALID</code>.
     *
     * @param color Background color
     */
    public void setBackground(Color color) {
        // With no field yet, or while the field is changing colours itself, the colour is applied
        // directly and not recorded as the valid background.
        if (field == null || field.internalBackgroundChange == true) {
            super.setBackground(color);
        }
        else {
            // A caller's colour is always stored as the valid background. It is shown only when
            // the state is not 3, the invalid state.
            field.validBackground = color;
            // 3 is the invalid state
            if (field.getState() != 3) {
                super.setBackground(color);
            }
        }
    }

    /**
     * Sets the dataProperties.
     *
     * @param dp    The new dataProperties value
     */
    public void setDataProperties(DataProperties dp) {
        field.setDataProperties(dp);
    }

    /**
     * Sets the foreground color of the text field and calls
     * <code>super.setForeground(color);</code> as long as the state is not
     * set to <code>INVALID</code>.
     *
     * @param color    Foreground color
     */
    public void setForeground(Color color) {
        // Same rule as setBackground, for the foreground.
        if (field == null || field.internalForegroundChange == true) {
            super.setForeground(color);
        }
        else {
            field.validForeground = color;
            // 3 is the invalid state
            if (field.getState() != 3) {
                super.setForeground(color);
            }
        }
    }
    /**
     * Sets the invalidInfo.
     *
     * @param invalidInfo    The new invalidInfo value
     */
    public void setInvalidInfo(JCInvalidInfo invalidInfo) {
        field.setInvalidInfo(invalidInfo);
    }

    /**
     * Convenience method to add an array of items to the populate the
     * contents of the combobox.  Removes all existing items.
     * This is a convenience method for the following:
     * <pre>removeAllItems();
     *          for (int i = 0; i < items.length; i++)
     *              addItem(items[i]);
     * </pre>
     * @param items String[]
     */
    public void setItems(String[] items) {
        // A null array throws NullPointerException at items.length. An empty array only clears the
        // list.
        if (getItemCount() > 0) {
            removeAllItems();
        }
        for (int i = 0; i < items.length; i++) {
            add(items[i]);
        }
    }

    /**
     * Sets whether this is a required component or not (default=true).
     * This flag is used in getState() as well as for user defined handling
     * of committing fields.
     *
     * @param required The new required value
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Accessor to select text when the "Enter" key is pressed.
     *
     * @param selectOnEnter The new selectOnEnter value
     */
    public void setSelectOnEnter(boolean selectOnEnter) {
        field.setSelectOnEnter(selectOnEnter);
    }

    /**
     * Sets the UI and recreates the field for the new editor text field.
     */
    public void setUI(ComboBoxUI ui) {
        // The new UI may supply a new editor, so text is read again after super.setUI.
        JTextField oldText = text;
        super.setUI(ui);
        text = getTextFieldEditor();
        if (oldText != null && oldText != text) {
            for (int i = 0; i < actionListeners.size(); i++) {
                ActionListener l = (ActionListener) actionListeners.get(i);
                oldText.removeActionListener(l);
                text.addActionListener(l);
            }
        }
        // Null while the JComboBox constructor runs, because field is not built yet; there is
        // nothing to carry over then.
        if (field != null) {
	    // The JTextField instance of the Editor could only change
	    // when one tries to modify the UI. Therefore the field
	    // instance can be recreated here.
            JCValueModel vm = field.getValueModel();
            createField(field.getValidator());
            setValueModel(vm);
        }
    }

    /**
     * Sets the validator.
     *
     * @param validator JCValidator
     */
    public void setValidator(JCValidator validator) {
        field.setValidator(validator);
    }

    /**
     * Sets the value for this field.  The classType of the value may
     * be any of those supported for this drop down.
     *
     * @param value The new value value
     */
    public void setValue(Object value) {
        field.setValue(value);
    }

    /**
     * Sets the valueModel.
     *
     * @param valueModel    JCValueModel
     */
    public void setValueModel(JCValueModel valueModel) {
        field.setValueModel(valueModel);
    }

    /**
     * Resets UI to the current look and feel.
     */
    public void updateUI() {
        // Goes through the overridden setUI, so a look-and-feel change also rebuilds the field.
        setUI((ComboBoxUI) UIManager.getUI(this));
    }

}
