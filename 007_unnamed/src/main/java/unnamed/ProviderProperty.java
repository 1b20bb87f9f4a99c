/*
 * Holds one entry of a ProviderPropertyMap, either wrapping a delegate Property loaded from a
 * provider or keeping its own value until it is committed. setValue stores the value and marks the
 * property active, which puts it on the owner's active list. commitValue, run by the owner's
 * flush, later writes the value to the delegate or, when there is no delegate, adds it to the
 * provider. While the property is inactive, reads go to the delegate, so an entry loaded but never
 * edited shows the delegate's current value.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.util.exception.CastNotSupportedException;

class ProviderProperty extends DefaultPropertyMap.DefaultProperty
{
    public PropertyProvider provider;
    public boolean active;
    public PropertyMap subproperties;
    public Property delegate;
    /**
     * Map whose active list this property joins and leaves in setActive.
     */
    public final ProviderPropertyMap owner;

    public void setDelegate(Property delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Without a delegate, a null value is skipped, so nothing is added to the provider.
     */
    public void commitValue()
    {
        Object value = getValue();
        if (delegate != null) {
              delegate.setValue(value);
        } else {
            if (value != null) {
                provider.addProperty(value);
            }
        }
    }

    public void setValue(Object value)
    {
        // A rejected value leaves both the stored value and the active flag unchanged.
        if (canSetValue(value)) {
            super.setValue(value);
            setActive(true);
        }
    }

    /**
     * The delegate decides when present; without one, null is always accepted and other values go
     * to the provider.
     */
    public boolean canSetValue(Object value)
    {
        if (delegate != null) {
            return delegate.canSetValue(value);
        } else if (value == null) {
            return true;
        } else {
            return provider.canAddProperty(value);
        }
    }

    /**
     * Built once and cached: the delegate's subproperties are wrapped in a ProviderPropertyMap
     * with no provider source. A null result is not cached, so it is checked again on every call.
     */
    public PropertyMap getSubproperties()
    {
        if (subproperties != null) return subproperties;
        if (delegate != null) {
            PropertyMap subproperties = delegate.getSubproperties();
            if (subproperties == null) return null;
            this.subproperties = new ProviderPropertyMap(subproperties, null);
            return this.subproperties;
        } else {
            return null;
        }
    }
    public Object getValue()
    {
        // Active means a value was set here, so the local value overrides the delegate's.
        if (delegate != null && !active) {
            return delegate.getValue();
        } else {
            return super.getValue();
        }
    }

    public Object getValue(Class as)
            throws CastNotSupportedException
    {
        if (delegate != null && !active) {
            return delegate.getValue(as);
        } else {
            return super.getValue(as);
        }
    }

    public boolean isWritable()
    {
        if (delegate != null) {
            return delegate.isWritable();
        } else {
            return provider.isWritable();
        }
    }

    public boolean isReadable()
    {
        if (delegate != null) {
            return delegate.isReadable();
        } else {
            return provider.isReadable();
        }
    }

    public void setActive(boolean active)
    {
        // The early return keeps a repeated setActive(true) from adding the property to the active
        // list twice.
        if (this.active == active) return;
        this.active = active;
        if (active) {
            ProviderPropertyMap.getActiveProperties(owner).add(this);
        } else {
            ProviderPropertyMap.getActiveProperties(owner).remove(this);
        }
    }

    ProviderProperty(ProviderPropertyMap owner, Object id, Object value) {
        // The property is an inner instance bound to owner, and its provider is resolved once,
        // here, from the id.
        owner.super(id, value);
        this.owner = owner;
        active = false;
        subproperties = null;
        provider = owner.getProvider(id);
        delegate = null;
    }

}
