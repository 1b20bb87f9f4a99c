package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;

public abstract class AbstractPropertyMap implements RwiPropertyMap {
    public RwiProperty addProperty(String s, String s1) {
        return null;
    }

    public boolean canAddProperty(String s, String s1) {
        return false;
    }

    public boolean canSetProperty(String s, String s1) {
        return false;
    }

    public boolean canSetProperty(String s, boolean flag) {
        return false;
    }

    /**
     * Linear search by exact name; the first match wins, so duplicate names hide later entries. A
     * null entry in the array throws.
     */
    public RwiProperty findProperty(String s) {
        RwiProperty arwiproperty[] = getPropertyArray();
        for (int i = 0; i < arwiproperty.length; i++)
            if (arwiproperty[i].getName().equals(s))
                return arwiproperty[i];

        return null;
    }

    public abstract RwiProperty[] getPropertyArray();

    public String getProperty(String s) {
        if (findProperty(s) != null)
            return findProperty(s).getValue();
        else
            return null;
    }

    public boolean hasProperty(String s) {
        // A property that exists but whose value is null counts as absent.
        return findProperty(s) != null && findProperty(s).getValue() != null;
    }

    public boolean isPropertyReadable(String s) {
        return hasProperty(s);
    }

    /**
     * Every property is read-only; the setters below ignore their arguments.
     */
    public boolean isPropertyWritable(String s) {
        return false;
    }

    public RwiPropertyEnumeration properties() {
        return ArrayEnumeration.ofProperties(getPropertyArray());
    }

    public RwiPropertyEnumeration properties(String s) {
        RwiPropertyEnumeration rwipropertyenumeration = properties();
        return RwiEnumerationWrapper.asPropertyEnumeration(new FilterEnumeration(rwipropertyenumeration, new PropertyNameFilter(s)));
    }

    public void setProperty(String s, String s1) {
    }

    public void setProperty(String s, boolean flag) {
    }
}
