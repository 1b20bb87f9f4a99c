package beltador.util.properties;

import COM.objectspace.jgl.Array;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * An IProperties (Dictionary) backed property implementation which
 * implements the same mapping as a Dictionary and also maintains
 * the order in which properties were placed in the IProperties 
 * instance so that the propertyName Enumeration will be in the order
 * in which the names were placed in the IProperties instance.
 * 
 */
public class OrderedDictionaryProperties extends DictionaryProperties {
	/**
	 * Creates a new OrderedDictionaryProperties object that will
	 * store properties in the specified Dictionary instance.
	 */
	public OrderedDictionaryProperties(Dictionary impl) {
		super(impl);
		for (Enumeration e = impl.keys(); e.hasMoreElements();)
			myNamesArray.add(e.nextElement());
	}

	/**
	 * Creates a new OrderedDictionaryProperties object.
	 */
	public OrderedDictionaryProperties() {
		/* Do Nothing */
	}
	
	/**
	* Provides access to the names of the properties which have been put
	* into to this IProperties instance, and maintains an ordering of the
	* names according to their addition.
	*/
	public Enumeration propertyNames() {
		// The names come from the insertion-order array, not the dictionary; keys already in a
		// dictionary passed to the constructor are listed first.
		return myNamesArray.elements();
	}

	/**
	* Sets the property value and if the property had a null previous 
	* value it is added as the next name in the propertyNames enumeration.
	*/
	public void putProperty(String key, String value) {
		// The old value is captured before the put to tell a new name from an overwrite. A vetoed
		// put still goes on to update the name list below, so the list can drift from the stored
		// values.
		String oldValue = getProperty(key, null);
		super.putProperty(key, value);
		if(value != null) {
			// An overwrite keeps the name's original position; only a name with no prior value is
			// appended. For example, putting a, then b, then a again lists a, b.
			if(oldValue == null) 
				myNamesArray.add(key);			
		} else myNamesArray.remove(key);
	}

	private Array myNamesArray = new Array();
}
