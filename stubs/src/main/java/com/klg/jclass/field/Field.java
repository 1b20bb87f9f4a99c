/*
 * Stand-in for com.klg.jclass.field.Field of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;

/**
 * The working part of a field component: reads the typed text through the validator when the
 * user presses Enter, picks a list item or leaves the field, keeps the value in the value model,
 * shows it formatted, fills the drop-down list from the validator's pick list, and treats invalid
 * input by the JCInvalidInfo policy (invalid colours, beep, restore or clear).
 */
public class Field implements ActionListener, JCValueListener, Serializable {

    public static final int VALID = 1;
    public static final int EDITING = 2;
    public static final int INVALID = 3;

    protected Component component;
    protected transient JTextComponent text;
    protected JCValidator validator;
    protected JCValueModel valueModel;
    protected JCInvalidInfo invalidInfo = new JCInvalidInfo();
    protected boolean selectOnEnter;
    protected int state = VALID;
    protected PropertyChangeSupport support;
    protected Vector valueListeners = new Vector();
    protected boolean updating;

    /** Set while the field itself changes the component's colours. */
    public boolean internalBackgroundChange;
    public boolean internalForegroundChange;
    /** The colours the component has while its text is valid. */
    public Color validBackground;
    public Color validForeground;

    public Field(Component component, JCValidator validator) {
        this.component = component;
        this.validator = validator;
        support = new PropertyChangeSupport(component);
        validBackground = component.getBackground();
        validForeground = component.getForeground();
        if (component instanceof JComboBox) {
            JComboBox combo = (JComboBox) component;
            Component editor = combo.getEditor().getEditorComponent();
            text = editor instanceof JTextComponent ? (JTextComponent) editor : null;
            combo.addActionListener(this);
        } else if (component instanceof JTextComponent) {
            text = (JTextComponent) component;
        }
        if (text != null) {
            text.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    if (state == EDITING) {
                        commitEdit();
                    }
                }
            });
            text.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyTyped(java.awt.event.KeyEvent e) {
                    if (e.getKeyChar() != '\n' && e.getKeyChar() != 27) {
                        state = EDITING;
                    }
                }
            });
        }
        setValueModel(DataPropertiesRegistry.createValueModel(String.class));
    }

    /** Keeps values of this class, with the registry's validator for it unless one is set. */
    public void setClass(Class valueClass) {
        if (validator == null) {
            validator = DataPropertiesRegistry.createValidator(valueClass);
        }
        setValueModel(DataPropertiesRegistry.createValueModel(valueClass));
    }

    public JCValidator getValidator() {
        return validator;
    }

    public void setValidator(JCValidator validator) {
        this.validator = validator;
        fillList();
        showValue();
    }

    public JCValueModel getValueModel() {
        return valueModel;
    }

    public void setValueModel(JCValueModel model) {
        if (valueModel != null) {
            valueModel.removeValueListener(this);
        }
        valueModel = model;
        if (model != null) {
            model.addValueListener(this);
            if (model.getValue() == null && validator != null && !validator.getAllowNull()) {
                model.setValue(convert(validator.getDefaultValue()));
            }
        }
        fillList();
        showValue();
    }

    public JCInvalidInfo getInvalidInfo() {
        return invalidInfo;
    }

    public void setInvalidInfo(JCInvalidInfo info) {
        invalidInfo = info == null ? new JCInvalidInfo() : info;
    }

    public DataProperties getDataProperties() {
        return new DataProperties(validator, valueModel, invalidInfo);
    }

    public void setDataProperties(DataProperties dp) {
        validator = dp.getValidator();
        setInvalidInfo(dp.getInvalidInfo());
        setValueModel(dp.getValueModel());
    }

    public boolean getSelectOnEnter() {
        return selectOnEnter;
    }

    public void setSelectOnEnter(boolean selectOnEnter) {
        this.selectOnEnter = selectOnEnter;
    }

    public int getState() {
        return state;
    }

    public Object getValue() {
        return valueModel == null ? null : valueModel.getValue();
    }

    public void setValue(Object value) {
        value = convert(value);
        if (valueModel != null) {
            valueModel.setValue(value);
        }
        setState(VALID);
        showValue();
    }

    /** A parsed value in the value model's class (Calendars for Date models and the reverse). */
    protected Object convert(Object value) {
        Class c = valueModel == null ? null : valueModel.getValueClass();
        if (value instanceof Calendar && c != null && java.util.Date.class.isAssignableFrom(c)) {
            long t = ((Calendar) value).getTime().getTime();
            if (c == java.sql.Date.class) {
                return new java.sql.Date(t);
            } else if (c == java.sql.Time.class) {
                return new java.sql.Time(t);
            } else if (c == java.sql.Timestamp.class) {
                return new java.sql.Timestamp(t);
            }
            return new java.util.Date(t);
        }
        if (value instanceof java.util.Date && c != null && Calendar.class.isAssignableFrom(c)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((java.util.Date) value);
            return cal;
        }
        return value;
    }

    protected String format(Object value) {
        if (validator == null) {
            return value == null ? "" : value.toString();
        }
        if (value instanceof java.util.Date && !(value instanceof Calendar)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((java.util.Date) value);
            value = cal;
        }
        return validator.format(value);
    }

    /** Shows the held value in the text. */
    protected void showValue() {
        if (text == null || updating) {
            return;
        }
        updating = true;
        try {
            text.setText(format(getValue()));
        } finally {
            updating = false;
        }
    }

    /** Puts the validator's pick list (or display list) into the drop-down list. */
    protected void fillList() {
        if (!(component instanceof JComboBox) || validator == null) {
            return;
        }
        JComboBox combo = (JComboBox) component;
        ListModel pick = validator.getPickList();
        updating = true;
        try {
            combo.removeAllItems();
            for (int i = 0; pick != null && i < pick.getSize(); i++) {
                combo.addItem(format(pick.getElementAt(i)));
            }
        } finally {
            updating = false;
        }
    }

    protected void setState(int newState) {
        state = newState;
        internalBackgroundChange = true;
        internalForegroundChange = true;
        try {
            if (newState == INVALID) {
                if (invalidInfo.getInvalidBackground() != null) {
                    component.setBackground(invalidInfo.getInvalidBackground());
                }
                if (invalidInfo.getInvalidForeground() != null) {
                    component.setForeground(invalidInfo.getInvalidForeground());
                }
            } else {
                component.setBackground(validBackground);
                component.setForeground(validForeground);
            }
        } finally {
            internalBackgroundChange = false;
            internalForegroundChange = false;
        }
    }

    /** Takes the typed text as the new value, or treats it as invalid. */
    public void commitEdit() {
        if (text == null) {
            return;
        }
        Object value;
        try {
            value = validator == null ? text.getText() : validator.parse(text.getText());
        } catch (IllegalArgumentException e) {
            invalid();
            return;
        }
        Object old = getValue();
        setValue(value);
        support.firePropertyChange("value", old, getValue());
        if (selectOnEnter) {
            text.selectAll();
        }
    }

    protected void invalid() {
        if (invalidInfo.getBeepOnInvalid()) {
            Toolkit.getDefaultToolkit().beep();
        }
        switch (invalidInfo.getInvalidPolicy()) {
        case JCInvalidInfo.RESTORE_DEFAULT:
            setValue(validator.getDefaultValue());
            break;
        case JCInvalidInfo.RESTORE_PREVIOUS:
            setState(VALID);
            showValue();
            break;
        case JCInvalidInfo.CLEAR_FIELD:
            if (validator.getAllowNull()) {
                setValue(null);
            } else {
                setState(INVALID);
                text.setText("");
            }
            break;
        default:
            setState(INVALID);
        }
    }

    /** Enter or a pick from the drop-down list. */
    public void actionPerformed(ActionEvent e) {
        if (updating) {
            return;
        }
        if (component instanceof JComboBox && "comboBoxChanged".equals(e.getActionCommand())) {
            Object item = ((JComboBox) component).getSelectedItem();
            if (item != null && text != null) {
                updating = true;
                try {
                    text.setText(item.toString());
                } finally {
                    updating = false;
                }
            }
        }
        commitEdit();
    }

    /** The value model changed: show the new value and tell the value listeners. */
    public void valueChanged(JCValueEvent e) {
        showValue();
        Vector v = (Vector) valueListeners.clone();
        JCValueEvent fe = new JCValueEvent(component, e.getOldValue(), e.getNewValue());
        for (int i = 0; i < v.size(); i++) {
            ((JCValueListener) v.elementAt(i)).valueChanged(fe);
        }
    }

    /** The component is shown: fill its list and text. */
    public void addNotify() {
        fillList();
        showValue();
    }

    public void addValueListener(JCValueListener l) {
        valueListeners.addElement(l);
    }

    public void removeValueListener(JCValueListener l) {
        valueListeners.removeElement(l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
}
