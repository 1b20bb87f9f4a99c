/*
 * Display node that edits a fixed list of properties from a property map as one array value. Its
 * value is a snapshot with one entry per property, in array order. propertiesChanged refreshes
 * that snapshot when one of these properties, or the whole map, changes. setValues writes a new
 * array back only if every property accepts its entry.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.util.exception.CastNotSupportedException;

public class PropertyMapEditor extends DisplayNode implements PropertyMapListener {

    public PropertyMap propertyMap;
    public Property[] properties;

    public PropertyMapEditor(PropertyMap propertyMap, Property [] properties, String label) {
        // The initial value is read from the properties through the static getValues, before the
        // fields are assigned.
        super("", label, getValues(properties, propertyMap));
        this.properties = properties;
        this.propertyMap = propertyMap;
    }

    public void dispose() {
        // Both fields are null afterwards; getValues, setValues and propertiesChanged read
        // properties and must not run after this.
        super.dispose();
        if (propertyMap != null) {
            propertyMap.removePropertyMapListener(null, this);
            propertyMap = null;
        } 
        properties = null;
    }

    /**
     * Yields null instead of throwing when a conversion fails.
     */
    private static Object[] getValues(Property[] properties, PropertyMap propertyMap) {
        Object[] retval = null;
        try {
            retval = getConvertedValues(properties, propertyMap, null);
        } catch (CastNotSupportedException e) {
        }
        return retval;
    }

    /**
     * Builds one entry per property in array order; a null destClass keeps raw values, otherwise
     * each is converted and the first failed conversion aborts the whole array.
     */
    private static Object[] getConvertedValues(Property[] properties, PropertyMap propertyMap, Class destClass) throws CastNotSupportedException {
        Object[] retval = new Object[properties.length];
        for (int i = 0; i < properties.length; i++) {
            if (destClass == null) {
                retval[i] = properties[i].getValue();
            } else {
                retval[i] = properties[i].getValue(destClass);                
            }
        }
        return retval;
    }

    public PropertyMap getPropertyMap() {
        return propertyMap;
    }

    public Object getValues() {
        return getValues(properties, propertyMap);
    }

    public Object getValue3(Class anInstanceOfClass) throws CastNotSupportedException {
        return getConvertedValues(properties, propertyMap, anInstanceOfClass);
    }

    /**
     * True only when no property is writable, because the loop stops at the first writable one
     * with false. Writable flags {false, true, false} give true at i = 0, then false at i = 1,
     * where it stops; an empty array gives true.
     */
    public boolean isAllWritable() {
        boolean retval = true;
        for (int i = 0; i < properties.length && retval; i++) {
            retval = !properties[i].isWritable();
        }
        return retval;
    }

    /**
     * Invoked when a property of the property map changes. <code>propertyMapEvent</code> tells
     * which property has changed. If the changed property is <code>null</code> all
     * properties in the property map should be considered to be changed.
     * @param propertyMapEvent some info about the property change event
     * @see PropertyMapEvent
     */
    public void propertiesChanged(PropertyMapEvent propertyMapEvent) {
        // A null event property refreshes unconditionally; otherwise only an event whose property
        // equals one of this editor's properties does. A refresh replaces the displayed array and
        // sets the correct flag from isAllWritable.
        boolean refreshValues = false;
        if (propertyMapEvent.getProperty() == null) {
            refreshValues = true;
        } else {
            for (int i = 0; i < properties.length && !refreshValues; i++) {
                refreshValues = properties[i].equals(propertyMapEvent.getProperty());
            }
        }
        if (refreshValues) {
            super.setValue(getValues(properties, propertyMap));
            super.setCorrect(isAllWritable());
        }
    }

    /**
     * Set the editors from the given values. The given values object must be an
     * array of objects.
     *
     * @param values
     *            set the editor value to these values
     * @see #getValues()
     */
    public void setValues(Object values) {
        // Anything other than an array with exactly one entry per property is ignored.
        if (values instanceof Object[] && ((Object[]) values).length == properties.length) {
            boolean canSetProperties = true;
            // Every entry is checked before any is written, so one rejection leaves all properties
            // unchanged.
            for (int i = 0; i < properties.length && canSetProperties; i++) {
                    canSetProperties = properties[i].canSetValue(((Object[]) values)[i]);
            }
            if (canSetProperties) {
                for (int i = 0; i < properties.length && canSetProperties; i++) {
                    properties[i].setValue(((Object[]) values)[i]);
                }
                // The given array is displayed either way, and the enabled state tells whether it
                // was stored. With two properties and the second entry rejected, nothing is
                // written, both entries are shown and the editor is disabled.
                super.setValue(values);
                setEnabled(true);
            } else {
                super.setValue(values);
                setEnabled(false);
            }
        }
    }
}
