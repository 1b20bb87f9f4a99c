package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Base of the sequence and collaboration diagram property providers: one provider serves one
 * property, known under its public name and stored under its key; a boolean property takes only
 * "true" or nothing.
 */
public abstract class AbstractRwiProperty extends RwiPropertyProviderAdapter {
    public String name;
    public String key;
    public boolean booleanProperty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isBooleanProperty() {
        return booleanProperty;
    }

    public void setBooleanProperty(boolean booleanProperty) {
        this.booleanProperty = booleanProperty;
    }

    public String getPropertyName() {
        return name;
    }

    /** The stored value; a boolean property reads as "true" or null. */
    public String getProperty(RwiPropertyMap owner) {
        String value = owner.getProperty(key);
        if (booleanProperty)
            return "true".equals(value) ? "true" : null;
        return value;
    }

    public boolean isPropertyWritable(RwiPropertyMap owner) {
        return isApplicable(owner);
    }

    public boolean canSetProperty(RwiPropertyMap owner, String value) {
        if (!isPropertyWritable(owner))
            return false;
        return !booleanProperty || value == null || "true".equals(value) || "false".equals(value);
    }

    public void setProperty(RwiPropertyMap owner, String value) {
        if (booleanProperty && "false".equals(value))
            value = null;
        owner.setProperty(key, value);
    }

    /** A boolean property set false keeps no value, also where a provider overrides setProperty(owner, String). */
    public void setProperty(RwiPropertyMap owner, boolean value) {
        setProperty(owner, booleanProperty && !value ? null : String.valueOf(value));
    }

    /** True for elements of a package, also a sequence or collaboration diagram's own, which holds no diagram. */
    public boolean appliesTo(RwiPackage pkg) {
        return pkg != null;
    }
}
