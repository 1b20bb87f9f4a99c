/*
 * Forwards every RwiPropertyMap call to another map, wrapping each RwiProperty it hands out (from
 * addProperty and both properties methods) in PropertyDecorator. Plain string reads and writes
 * pass straight through. Because PropertyDecorator returns its subproperties through this class,
 * the wrapping carries down nested maps. Both enumerations share one filter per instance that goes
 * through createPropertyDecorator, so a subclass override applies to added and enumerated
 * properties alike.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

/**
 * A RwiPropertyMap decorator used to decorate RWI properties of BS
 * shapes synthetized by {@link BSShapeTypeProvider}. <BR>
 *  An SMT provided facility, see {@link com.cyrenia.openapi.rwi.extension.RwiPropertyProvider}
 *
 */
public class PropertyMapDecorator implements RwiPropertyMap
{
    private RwiPropertyMap myDelegate;

    public PropertyMapDecorator(RwiPropertyMap delegate)
    {
        myDelegate = delegate;
    }

    public RwiProperty addProperty(String name, String initialValue)
    {
        // If the delegate returns null, the PropertyDecorator constructor throws
        // IllegalArgumentException rather than passing null on.
        return createPropertyDecorator(getDelegate().addProperty(name, initialValue));
    }

    public boolean canAddProperty(String name, String initialValue)
    {
        return getDelegate().canAddProperty(name, initialValue);
    }

    public boolean canSetProperty(String name, boolean value)
    {
        return getDelegate().canSetProperty(name, value);
    }

    public boolean canSetProperty(String name, String value)
    {
        return getDelegate().canSetProperty(name, value);
    }

    protected RwiProperty createPropertyDecorator(RwiProperty rwiProperty)
    {
        return new PropertyDecorator(rwiProperty);
    }

    protected RwiPropertyMap getDelegate()
    {
        return myDelegate;
    }

    public String getProperty(String name)
    {
        return getDelegate().getProperty(name);
    }

    public boolean hasProperty(String name)
    {
        return getDelegate().hasProperty(name);
    }

    public boolean isPropertyReadable(String name)
    {
        return getDelegate().isPropertyReadable(name);
    }

    public boolean isPropertyWritable(String name)
    {
        return getDelegate().isPropertyWritable(name);
    }

    public RwiPropertyEnumeration properties()
    {
        // Each call builds a fresh enumeration over the delegate's current properties, mapping
        // each one through myPropertyFilter.
        return new RwiPropertyEnumerationAdapter
                (new FilterEnumeration(getDelegate().properties(), myPropertyFilter));
    }

    public RwiPropertyEnumeration properties(String namespace)
    {
        return new RwiPropertyEnumerationAdapter
                (new FilterEnumeration(getDelegate().properties(namespace), myPropertyFilter));
    }

    public void setProperty(String name, String value)
    {
        getDelegate().setProperty(name, value);
    }

    public void setProperty(String name, boolean value)
    {
        getDelegate().setProperty(name, value);
    }

    /**
     * This is an inner, non-static class, so it calls the outer instance's createPropertyDecorator
     * and picks up subclass overrides.
     */
    private class PropertyFilter implements UnaryOperation
    {
        public Object execute(Object obj)
        {
            // Objects that are not RwiProperty map to null instead of being wrapped.
            Object result = null;
            if (obj instanceof RwiProperty)
            {
                result = createPropertyDecorator((RwiProperty)obj);
            }
            return result;
        }
    }

    /**
     * Initialised along with the instance before the constructor body runs, so it is ready before
     * any properties call.
     */
    private final UnaryOperation myPropertyFilter = new PropertyFilter();
}
