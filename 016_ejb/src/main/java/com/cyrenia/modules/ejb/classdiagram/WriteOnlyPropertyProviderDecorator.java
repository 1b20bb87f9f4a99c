/*
 * Acts as one link in the model's chain of property providers, leaving reads to the provider
 * before it and stepping in only on writes. The previous provider is looked up afresh from the
 * model on every call, so nothing is cached. Read calls always forward. Each write or write query
 * first asks the abstract isApplicableForWriting, and runs the matching IfApplicable hook when it
 * holds, otherwise forwards. The hooks forward by default, so a subclass changes write behaviour
 * by overriding them.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.rwi.RwiModelEx;

/**
 * A <code>WriteOnlyPropertyProviderDecorator</code> is an RWI property provider that performs an operation on an element
 * when a write operation is applied. Otherwise the write operation is delegated to the previous provider
 *
 */
public abstract class WriteOnlyPropertyProviderDecorator implements RwiPropertyProvider
{
    public RwiProperty addProperty(RwiPropertyMap element, String value)
    {
        // When writing applies, the hook decides; by default it does the same as the other branch,
        // so only an overriding subclass makes a difference.
        if (isApplicableForWriting(element))
        {
            return addPropertyIfApplicable(element, value);
        }
        else
        {
            return createPropertyDecorator(element, getDelegate(element).addProperty(element, value));
        }
    }

    /**
     * Writing specific version
     * @see #addProperty(com.cyrenia.openapi.rwi.RwiPropertyMap, java.lang.String)
     */
    public RwiProperty addPropertyIfApplicable(RwiPropertyMap element, String value)
    {
        // Default hook: forwards to the previous provider and wraps whatever it returns.
        return createPropertyDecorator(element, getDelegate(element).addProperty(element, value));
    }

    public boolean canAddProperty(RwiPropertyMap element, String value)
    {
        if (isApplicableForWriting(element))
        {
            return canAddPropertyIfApplicable(element, value);
        }
        else
        {
            return getDelegate(element).canAddProperty(element, value);
        }
    }

    /**
     * Writing specific version
     * @see #canAddProperty(com.cyrenia.openapi.rwi.RwiPropertyMap, java.lang.String)
     */
    public boolean canAddPropertyIfApplicable(RwiPropertyMap element, String value)
    {
        return getDelegate(element).canAddProperty(element, value);

    }

    public boolean canSetProperty(RwiPropertyMap element, String value)
    {
        if (isApplicableForWriting(element))
        {
            return canSetPropertyIfApplicable(element, value);
        }
        else
        {
            return getDelegate(element).canSetProperty(element, value);
        }
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value)
    {
        if (isApplicableForWriting(element))
        {
            return canSetPropertyIfApplicable(element, value);
        }
        else
        {
            return getDelegate(element).canSetProperty(element, value);
        }
    }

    /**
     * Writing specific version
     * @see #canSetProperty(com.cyrenia.openapi.rwi.RwiPropertyMap, java.lang.String)
     */
    public boolean canSetPropertyIfApplicable(RwiPropertyMap element, String value)
    {
        return getDelegate(element).canSetProperty(element, value);

    }

    /**
     * Writing specific version
     * @see #canSetProperty(com.cyrenia.openapi.rwi.RwiPropertyMap, boolean)
     */
    public boolean canSetPropertyIfApplicable(RwiPropertyMap element, boolean value)
    {
        return getDelegate(element).canSetProperty(element, value);
    }

    protected RwiProperty createPropertyDecorator(RwiPropertyMap container, RwiProperty delegate)
    {
        // Unlike PropertyMapDecorator, a null from the previous provider is passed on as null
        // instead of being wrapped.
        if (delegate == null)
        {
            return null;
        }
        else
        {
            return new PropertyDecorator(delegate);
        }
    }

    public RwiElementEnumeration dependencies(RwiPropertyMap element)
    {
        return getDelegate(element).dependencies(element);
    }

    protected RwiPropertyProvider getDelegate(RwiPropertyMap element)
    {
        // Asks the model for the provider registered before this one for the element, so the model
        // must be an RwiModelEx. Callers other than isApplicable use the result without a null
        // check.
        return ((RwiModelEx)RwiModelAccess.getModel()).findPreviousPropertyProvider(element, this);
    }

    public String getProperty(RwiPropertyMap element)
    {
        return getDelegate(element).getProperty(element);
    }

    public abstract String getPropertyName();


    public boolean hasProperty(RwiPropertyMap element)
    {
        return getDelegate(element).hasProperty(element);
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        // Applicable only where a previous provider exists, which is the precondition the other
        // methods rely on when they call getDelegate.
        return (getDelegate(element) != null);
    }

    /**
     * Chooses, per element, between the IfApplicable hooks and plain forwarding for every write
     * and write query.
     */
    public abstract boolean isApplicableForWriting(RwiPropertyMap element);

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return getDelegate(element).isPropertyReadable(element);
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        // Writability is treated as a write query, so it branches like setProperty, while
        // isPropertyReadable always forwards.
        if (isApplicableForWriting(element))
        {
            return isPropertyWritableIfApplicable(element);
        }
        else
        {
            return getDelegate(element).isPropertyWritable(element);
        }
    }

    /**
     * Writing specific version
     * @see #isPropertyWritable(com.cyrenia.openapi.rwi.RwiPropertyMap)
     */
    public boolean isPropertyWritableIfApplicable(RwiPropertyMap element)
    {
        return getDelegate(element).isPropertyWritable(element);
    }

    /**
     * The element parameter is final because the anonymous filter below captures it.
     */
    public RwiPropertyEnumeration properties(final RwiPropertyMap element)
    {
        return new RwiPropertyEnumerationAdapter
                (new FilterEnumeration(getDelegate(element).properties(element), new UnaryOperation()
                {
                    // Wraps each RwiProperty through createPropertyDecorator, so a subclass
                    // override applies here too; other objects map to null.
                    public Object execute(Object obj)
                    {
                        Object result = null;
                        if (obj instanceof RwiProperty)
                        {
                            result = createPropertyDecorator(element, (RwiProperty)obj);
                        }
                        return result;
                    }
                }));
    }

    public void setProperty(RwiPropertyMap element, String value)
    {
        // Example: with isApplicableForWriting true, setPropertyIfApplicable runs and a subclass
        // may handle the value itself; with it false, the previous provider receives the value as
        // given.
        if (isApplicableForWriting(element))
        {
            setPropertyIfApplicable(element, value);
        }
        else
        {
            getDelegate(element).setProperty(element, value);
        }
    }

    public void setProperty(RwiPropertyMap element, boolean value)
    {
        if (isApplicableForWriting(element))
        {
            setPropertyIfApplicable(element, value);
        }
        else
        {
            getDelegate(element).setProperty(element, value);
        }
    }

    /**
     * Writing specific version
     * @see #setProperty(com.cyrenia.openapi.rwi.RwiPropertyMap, java.lang.String)
     */
    public void setPropertyIfApplicable(RwiPropertyMap element, String value)
    {
        // Default hook: forwards unchanged, so without an override a write behaves exactly as if
        // the previous provider had been called directly.
        getDelegate(element).setProperty(element, value);
    }

    /**
     * Writing specific version
     * @see #setProperty(com.cyrenia.openapi.rwi.RwiPropertyMap, boolean) 
     */
    public void setPropertyIfApplicable(RwiPropertyMap element, boolean value)
    {
        getDelegate(element).setProperty(element, value);
    }
}
