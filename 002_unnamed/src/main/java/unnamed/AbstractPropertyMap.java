/*
 * Read-only property map over the array that subclasses return from getPropertyArray. Lookups scan
 * that array by exact name, and reads layer on that one search. Adding and setting are refused or
 * ignored, and every property reports as not writable.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;

public abstract class AbstractPropertyMap implements RwiPropertyMap {
    public RwiProperty addProperty(String key, String value) {
        return null;
    }

    public boolean canAddProperty(String key, String value) {
        return false;
    }

    public boolean canSetProperty(String key, String value) {
        return false;
    }

    public boolean canSetProperty(String key, boolean value) {
        return false;
    }

    public RwiProperty findProperty(String key) {
        // Linear search with exact equals, so with duplicate names the first one in the array
        // wins. Every entry must have a non-null name, or a NullPointerException is thrown.
        RwiProperty arwiproperty[] = getPropertyArray();
        for (int i = 0; i < arwiproperty.length; i++)
            if (arwiproperty[i].getName().equals(key))
                return arwiproperty[i];

        return null;
    }

    public abstract RwiProperty[] getPropertyArray();

    public String getProperty(String key) {
        // Looks the key up twice, and so calls getPropertyArray twice. It returns null both for a
        // missing key and for a property whose value is null.
        if (findProperty(key) != null)
            return findProperty(key).getValue();
        else
            return null;
    }

    public boolean hasProperty(String key) {
        // A property that exists but has a null value counts as absent. isPropertyReadable
        // inherits this rule.
        return findProperty(key) != null && findProperty(key).getValue() != null;
    }

    public boolean isPropertyReadable(String key) {
        return hasProperty(key);
    }

    public boolean isPropertyWritable(String key) {
        return false;
    }

    public RwiPropertyEnumeration properties() {
        return ArrayEnumeration.ofProperties(getPropertyArray());
    }

    public RwiPropertyEnumeration properties(String namespace) {
        RwiPropertyEnumeration rwipropertyenumeration = properties();
        // PropertyNameFilter keeps only properties whose name equals namespace exactly, so this
        // yields the properties named exactly by the argument rather than a prefix group.
        return RwiEnumerationWrapper.asPropertyEnumeration(new FilterEnumeration(rwipropertyenumeration, new PropertyNameFilter(namespace)));
    }

    public void setProperty(String key, String value) {
    }

    public void setProperty(String key, boolean value) {
    }
}
