/*
 * Wraps a non-null RwiProperty and forwards each call to it, except that subproperties come back
 * inside a PropertyMapDecorator. That map wraps the properties it hands out in PropertyDecorator
 * again, so decoration follows the property tree at every level.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

class PropertyDecorator implements RwiProperty
{
    private RwiProperty myDelegate;

    public PropertyDecorator(RwiProperty original)
    {
        // Null is rejected at construction, so getDelegate never returns null.
        if (original == null)
        {
            throw new IllegalArgumentException("Can not decorate null provider");
        }
        myDelegate = original;
    }

    public boolean canSetValue(String value)
    {
        return getDelegate().canSetValue(value);
    }

    /**
     * Subclasses can override this to choose how subproperty maps are wrapped.
     */
    protected RwiPropertyMap createMapDecorator(RwiPropertyMap original)
    {
        return new PropertyMapDecorator(original);
    }

    protected RwiProperty getDelegate()
    {
        return myDelegate;
    }

    public String getName()
    {
        return getDelegate().getName();
    }

    public RwiPropertyMap getSubproperties()
    {
        return createMapDecorator(getDelegate().getSubproperties());
    }

    public String getValue()
    {
        return getDelegate().getValue();
    }

    public boolean isWritable()
    {
        return getDelegate().isWritable();
    }

    public void setValue(String value)
    {
        getDelegate().setValue(value);
    }
}
