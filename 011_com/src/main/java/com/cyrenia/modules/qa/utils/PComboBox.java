package com.cyrenia.modules.qa.utils;

import javax.swing.JComboBox;

/**
 * Persistent combo box helper class
 */
public abstract class PComboBox extends JComboBox implements PersistentComponent {
    protected String propName;
    protected ObjectAccessor valueAccessor;
    protected PropertiesAccessor propertiesAccessor;
    
    /**
     * @param valueAccessor accessor used to set and read values 
     * @param propertiesAccessor abstraction of properties 
     * @param propName name of property holding combo box value 
     */
    public PComboBox(ObjectAccessor valueAccessor, PropertiesAccessor propertiesAccessor, String propName) { 
        super();
        this.valueAccessor = valueAccessor;
        this.propertiesAccessor = propertiesAccessor;
        this.propName = propName;
        setSelectedItem(valueAccessor.getValue());
    }
    

    
    /**
     * Conversion between items and stored strings; the defaults use toString and the raw string,
     * so subclasses storing other objects override both.
     */
    protected String idByObj(Object obj) {
        return obj.toString();
    }
    
    protected Object objById(String id) {
        return id;
    }
    
    public void restoreOptions() {
        // The accessor's current value, converted to an id, is the default when no property is
        // stored.
        String id = propertiesAccessor.getProperty(propName, idByObj(valueAccessor.getValue()));
        Object obj = objById(id);
        valueAccessor.setValue(obj);
        setSelectedItem(obj);
    }

    /**
     * stores current selected value in property specified by propName in 
     * properties object provided in constructor
     */
    public boolean storeOptions() {
        Object selected = getSelectedItem();
        valueAccessor.setValue(selected);
        String id = idByObj(selected);
        propertiesAccessor.putProperty(propName, id);
        return true;
    }

}
