/*
 * Wraps an enumeration of strings so that each one is handed out as a read-only RwiProperty; every
 * property carries the shared prefix as its name and the string as its value.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;

/**
 * PropertyNameEnumeration class can be used to produce
 * RwiProperty entities from an enumeration of String-s
 */
public class PropertyNameEnumeration implements RwiPropertyEnumeration {

    public Enumeration names = null;
    public String prefix;
    public PropertyNameEnumeration(String prefix, Enumeration names) {
        this.names = names;
        this.prefix = prefix;
    }
    public  boolean hasMoreElements() 
    {
        return names.hasMoreElements();
    }
    public Object nextElement() 
    {
        return nextRwiProperty();
    }
    public RwiProperty nextRwiProperty() 
    {
        // Each call consumes one element; an element that is not a String throws
        // ClassCastException.
        final String name = (String)names.nextElement();
        // Read-only view: setValue does nothing, canSetValue and isWritable return false, and
        // there are no subproperties.
        return new RwiProperty(){
            public String getName() {
                return prefix;
            }
            public String getValue() {
                return name;
            }
            public boolean isWritable() {
                return false;
            }
            public void setValue(String value) {
            }
            public RwiPropertyMap getSubproperties() {
                return null;
            }
            public boolean canSetValue(String value) {
                return false;
            }
        };
    }
}
