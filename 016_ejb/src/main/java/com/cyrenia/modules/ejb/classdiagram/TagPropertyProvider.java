package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * The provider returns tag values from elements. When a tag does not exist, the provider returns a default
 * value.
 *
 */
public abstract class TagPropertyProvider extends RwiPropertyProviderAdapter
{
    /**
     * Concrete subclasses should implement this method, which returns a default value for a property.
     *
     * @param  element  an element where absence of a tag can be checked (a class or a method)
     *
     * @return  a default value for the property (it is used when the tag does not exist)
     */
    protected abstract String getDefaultValue(RwiPropertyMap element);

    /**
     * A missing tag (null) yields the subclass default, so reads never expose absence.
     */
    public String getProperty(RwiPropertyMap element)
    {
        String value = element.getProperty(getTagName());
        return (value == null) ? getDefaultValue(element) : value;
    }

    protected String getTagName()
    {
        // The property name is the tag name with one leading character dropped; an empty property
        // name throws.
        return getPropertyName().substring(1);
    }

    public void setProperty(RwiPropertyMap element, String value)
    {
        // Writing null or the default removes the tag, so defaults are never stored explicitly.
        if (value == null || value.equals(getDefaultValue(element)))
        {
            element.setProperty(getTagName(), null);
        }
        else
        {
            element.setProperty(getTagName(), value);
        }
    }
}
