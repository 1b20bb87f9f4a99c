package beltador.util.properties;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import beltador.util.enum_.FilterEnumeration;
import beltador.util.function.UniqueElementFilter;

/**
 * A read-only Properties instance which is composite of other
 * Properties.  If a lookup for the given property name fails to return
 * a value using the first Properties obj, the others are searched in turn.
 */

public class CompositePropertiesRO implements IPropertiesRO {
    /**
    * Creates a new composite properties instance based on an array of
    * properties objects identifying the precedence to be used in 
    * propertyName lookup. 
    */
    public CompositePropertiesRO(IPropertiesRO[] levels) {
        // A null array yields an empty composite, so lookups return the default and listener calls
        // do nothing; a null element is not guarded and would fail on first use.
        if (levels == null) propertiesObjects = new IPropertiesRO[0];
        else propertiesObjects = levels;
    }

    /**
    * Creates a new composite properties instance based on two properties 
    * objects identifying a child and parent property object, that is the
    * parent is searched after the child.
    */
    public CompositePropertiesRO(IPropertiesRO child, IPropertiesRO parent) {
        this(new IPropertiesRO[] { child, parent } );
    }

    /**
    * Gets the property value the first Properties obj which has a value
    * for this key.
    */
    public String getProperty(String key, String defaultValue) {
        // The value is reset only by the loop, so an empty array leaves it null and falls through
        // to the default.
        String  value = null;
        for (int i = 0; i < propertiesObjects.length; i++) {
            // Each level is asked with a null default so an absent key is seen as null and the
            // search moves on; passing defaultValue here would stop at the first level.
            value = propertiesObjects[i].getProperty(key, null);
            if (value != null) break;
        }
        if (value == null) value = defaultValue;
        return value;
    }

    /**
     * Registers the listener with every underlying properties object.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        for (int i = 0; i < propertiesObjects.length; i++) {
            propertiesObjects[i].addPropertyChangeListener(listener);
        }
    }

    /**
     * Unregisters the listener from every underlying properties object.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        for (int i = 0; i < propertiesObjects.length; i++) {
            propertiesObjects[i].removePropertyChangeListener(listener);
        }
    }

    /**
     * Gets the enumeration of all property names.  This list excludes
     * duplicate property names. 
     */
    public Enumeration propertyNames() {
		Enumeration[] enums = new Enumeration[propertiesObjects.length];
		for (int i = 0; i < enums.length; i++) {
			enums[i] = propertiesObjects[i].propertyNames();
		}
		
		// Names from all levels are chained in precedence order, and the unique filter drops a
		// name already seen, so each name appears once however many levels hold it.
		return new FilterEnumeration(
			new CompositeEnumeration(
				new ArrayEnumeration(enums)
			),
			new UniqueElementFilter()
		);
    }

    /**
    An array of properties objects which are searched in order to
    resolve the property name.
    */
    private IPropertiesRO[] propertiesObjects = null;
}
