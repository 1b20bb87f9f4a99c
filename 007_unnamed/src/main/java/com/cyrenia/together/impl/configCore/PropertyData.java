package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

import java.util.Enumeration;

/**
 * Property can be final and hidden.
 * 
 * Changed flag is used to determine whether the property was actually changed.
 */
public interface PropertyData {
  /**
   * Sentinel file object for properties not bound to a file; NullPropertyData and new
   * MetaPropertyDataImpl use it.
   */
  public static Object NULL_FILE = "<--NULL FILE-->";
  public static final String META_HIDDEN = "hidden";
  public static final String META_FINAL = "final";
  
  /**
   * Shared placeholder whose setters do nothing.
   */
  public static final PropertyData NULL = NullPropertyData.getInstance();
  
  public MetaPropertyData createMetaPropertyData(String key);
  
  public Object getFile();
  public void setFile(Object file);
  
  public String getValue();
  public void setValue(String value);
  
  public Boolean getFinal();// null if undefined
  public void setFinal(Boolean isFinal);
  
  public Boolean getHidden();// if not hidden then null
  public void setHidden(Boolean isHidden);
  
  public boolean isChanged();
  public void setChanged(boolean isChanged);// Sets change state.

  public ParsedProperty getParsedProperty();
  public void setParsedProperty(ParsedProperty parsedProp);
  
  public MetaPropertyData getMetaPropertyData(String propName);
  public Enumeration metaPropertyNames();
}
