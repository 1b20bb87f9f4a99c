package com.cyrenia.modules.qa.utils;

/**
 * PropertiesAccessor.
 */
public interface PropertiesAccessor {
  /**
   * <TT>getProperty</TT> method gets property of current plugin.
   * It adds a prefix to the property name.
   * <p>
   * The same mechanism is used for other <TT>getProperty</TT> and for <TT>putProperty</TT> methods.
   *
   *@see Utils#getProperty
   */
  public int getProperty (String propName, int defaultValue);
  /**
   * <TT>getProperty</TT> method gets property of current plugin.
   * See {@link PropertiesAccessor#getProperty(String,int)}
   */
  public String getProperty (String propName, String defaultValue);
  /**
   * <TT>getProperty</TT> method gets property of current plugin.
   * See {@link PropertiesAccessor#getProperty(String,int)}
   */
  public boolean getProperty (String propName, boolean defaultValue);
  /**
   * Puts property.
   * <TT>putProperty</TT> method puts property of current plugin,
   * adding a prefix to property name.
   * See {@link PropertiesAccessor#getProperty(String,int)}
   *
   *@see PropertiesAccessor#getProperty
   */
  public void putProperty (String propName, int value);
  /**
   * Puts property.
   * <TT>putProperty</TT> method puts property of current plugin,
   * adding a prefix to property name.
   * See {@link PropertiesAccessor#getProperty(String,int)}
   *
   *@see PropertiesAccessor#getProperty
   */
  public void putProperty (String propName, String value);
  /**
   * Puts property.
   * <TT>putProperty</TT> method puts property of current plugin,
   * adding a prefix to property name.
   * See {@link PropertiesAccessor#getProperty(String,int)}
   *
   *@see PropertiesAccessor#getProperty
   */
  public void putProperty (String propName, boolean value);
}
