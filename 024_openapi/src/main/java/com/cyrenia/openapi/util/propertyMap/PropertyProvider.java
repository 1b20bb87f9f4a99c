package com.cyrenia.openapi.util.propertyMap;

import java.util.Enumeration;

/**
 * This class provides a generic interface for classes that can
 * behave like Property objects by returning one or more Property objects
 * as a result of their <code>properties</code> method.
 * 
 * @see Property
 */
public interface PropertyProvider
{
  /**
   * Add a property to a provider with a given value.
   * If a property cannot be added, a null value can be returned.
   * 
   * @param propertyValue
   * @return the added property or null if the provider cannot add a property
   * with the given value.
   */
  public Property addProperty(Object propertyValue);

  /**
   * Indicates if a property can be added to a provider with the
   * specified value.
   * 
   * 
   * @param propertyValue
   * @return true if a property can be added with the given value.
   */
  public boolean canAddProperty(Object propertyValue);

  /**
   * Can retrieve a property value for (at least one) property in a provider.
   * 
   * @return true if the provider can return a property value for (at least one)
   * of its properties.
   */
  public boolean isReadable();

  /**
   * Can set a property value for (at least one) property in a provider.
   * 
   * @return true if the provider can set a property value for (at least one)
   * of its properties.
   */
  public boolean isWritable();

  /**
   * Return an enumeration of properties that this provider can provide.
   * 
   * @return an enumeration of Property objects where each property already has
   * a value.
   */
  public Enumeration properties();
}
