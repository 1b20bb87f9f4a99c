/*
 * Check box that mirrors a boolean through an accessor, loads and saves it under a property name,
 * and enables its dependent buttons only while it is checked.
 */
package com.cyrenia.modules.qa.utils;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PCheckBox extends JCheckBox implements PersistentComponent, ChangeListener {
    protected String propName;
    protected BooleanAccessor valueAccessor;
    protected PropertiesAccessor propertiesAccessor;
    /**
     * Buttons whose enabled state follows this box; one added later keeps its state until the next
     * change event or setEnabled call.
     */
    protected Vector dependents = new Vector();
    
    /**
     * @param valueAccessor accessor used to set and read values 
     * @param propertiesAccessor abstraction of properties 
     * @param propName name of property holding checkbox value 
     */
    public PCheckBox(String text, BooleanAccessor valueAccessor, PropertiesAccessor propertiesAccessor, String propName) { 
        super(text);
        this.valueAccessor = valueAccessor;
        this.propertiesAccessor = propertiesAccessor;
        this.propName = propName;
        addChangeListener(this);
        // The listener is registered first, so setting the initial value fires it, though no
        // dependents exist yet.
        setSelected(valueAccessor.getValue());
    }
    
    public void addDependent(AbstractButton button) {
        dependents.add(button);
    }
    
    public void restoreOptions() {
        // The accessor's current value is the fallback when the property is absent; the result
        // goes to both the accessor and the box.
        boolean value = propertiesAccessor.getProperty(propName, valueAccessor.getValue());
        valueAccessor.setValue(value);
        setSelected(value);
    }
    
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Dependents are on only when this box is both enabled and checked.
        boolean dependentsEnabled = isSelected() && enabled;
        for (int i = 0; i < dependents.size(); i++) {
            ((AbstractButton)dependents.elementAt(i)).setEnabled(dependentsEnabled);
        }
    }
    
    public void stateChanged(ChangeEvent e) {
        for (int i = 0; i < dependents.size(); i++) {
            ((AbstractButton)dependents.elementAt(i)).setEnabled(isSelected());
        }
    }

    /**
     * stores current selected value in property specified by propName in 
     * properties object provided in constructor
     */
    public boolean storeOptions() {
        // Always succeeds; the checked state goes to the accessor and then the property.
        valueAccessor.setValue(isSelected());
        propertiesAccessor.putProperty(propName, isSelected());
        return true;
    }

}
