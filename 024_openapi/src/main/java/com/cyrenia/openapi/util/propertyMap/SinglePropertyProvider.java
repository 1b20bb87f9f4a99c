package com.cyrenia.openapi.util.propertyMap;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

/**
 * This class implements a PropertyProvider interface for a single
 * Property.
 */
public class SinglePropertyProvider implements PropertyProvider
{
  private Property property;
  private PropertyMap myPropertyMap = null;

  /**
   * Create a PropertyProvider wrapper for a single Property.
   * 
   * @param p a Property object that needs to look like a PropertyProvider.
   */
  public SinglePropertyProvider(Property p)
  {
    this(p,
         null);
  }

  /**
   * Create a PropertyProvider wrapper for a single Property.
   * 
   * @param p a Property object that needs to look like a PropertyProvider.
   * @param pm PropertyMap associated with this PropertyProvider.
   */
  public SinglePropertyProvider(Property p,
                                PropertyMap pm)
  {
    myPropertyMap = pm;

    // A null property is replaced by a placeholder with null key and value, so property is never
    // null after this constructor.
    if (p == null)
    {
      // The placeholder is bound to pm, which may itself be null.
      property = new PropertyAdapter((Object)null, (Object)null, myPropertyMap);
    }
    else
    {
      property = p;
    }
  }

  /**
   * Create a PropertyProvider wrapper for a single Property.
   * 
   * @param pvalue the value to associate with this property.
   */
  public SinglePropertyProvider(Object pvalue)
  {
    this((Object)null, pvalue);
  }

  /**
   * Create a PropertyProvider wrapper for a single Property.
   * 
   * @param key the key of the property to create.
   * @param pvalue the value to associate with this property.
   */
  public SinglePropertyProvider(Object key,
                                Object pvalue)
  {
    this(key,
        pvalue,
        (PropertyMap)null);
  }

  /**
   * Create a PropertyProvider wrapper for a single Property.
   * 
   * @param key the key of the property to create.
   * @param pvalue the value to associate with this property.
   * @param pm PropertyMap associated with this PropertyProvider.
   */
  public SinglePropertyProvider(Object key,
                                Object pvalue,
                                PropertyMap pm)
  {
    // This constructor keeps pm in myPropertyMap, so canAddProperty here
    // consults it when it is given.
    myPropertyMap = pm;
    property = new PropertyAdapter(key, pvalue, pm);
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#addProperty(java.lang.Object)
   */
  public Property addProperty(Object propertyValue)
  {
    // No new property is created; the single wrapped property is reused, and a value it rejects is
    // silently ignored while the property is still returned.
    if (property.canSetValue(propertyValue))
    {
      property.setValue(propertyValue);
    }

    return property;
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#canAddProperty(java.lang.Object)
   */
  public boolean canAddProperty(Object propertyValue)
  {
    if (myPropertyMap != null)
    {
      return myPropertyMap.canAddProperty(property.getKey(), propertyValue);
    }
    else
    {
      // someone pulled in a SinglePropertyProvider without a property map.
      // it's kinda of up to the caller of addProperty to catch this situation
      return true;
    }
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#isReadable()
   */
  public boolean isReadable()
  {
    return property.isReadable();
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#isWritable()
   */
  public boolean isWritable()
  {
    return property.isWritable();
  }

  /* (non-Javadoc)
   * @see com.cyrenia.openapi.util.propertyMap.PropertyProvider#properties()
   */
  public Enumeration properties()
  {
    // Every constructor sets property, so in practice the single-element branch is taken.
    if (property != null)
    {
      return new SingleEnumeration(property);
    }
    else
    {
      return EmptyEnumeration.getInstance();
    }
  }
  
}
