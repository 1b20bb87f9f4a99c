/*
 * Empty PropertyData: no value, no flags, no meta properties, never changed, and every setter
 * ignores its input; its single instance is what PropertyData.NULL holds.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

import java.util.Enumeration;

public class NullPropertyData implements PropertyData {
  public static final NullPropertyData myInstance = new NullPropertyData();

  public static NullPropertyData getInstance() {
    return myInstance;
  }

  /**
   * Creates nothing and returns null, so callers must handle a null meta property.
   */
  public MetaPropertyData createMetaPropertyData(String name) {
    return null;
  }

  /**
   * Returns the shared NULL_FILE marker rather than null, the same default file that
   * MetaPropertyDataImpl starts with.
   */
  public Object getFile() {
    return NULL_FILE;
  }

  public Boolean getFinal() {
    return null;
  }
  public Boolean getHidden() {
    return null;
  }

  public MetaPropertyData getMetaPropertyData(String name) {
    return null;
  }

  public ParsedProperty getParsedProperty() {
    return null;
  }

  public String getValue() {
    return null;
  }

  public boolean isChanged() {
    return false;
  }

  /**
   * An empty enumeration rather than null, so loops over the names run zero times.
   */
  public Enumeration metaPropertyNames() {
    return EmptyEnumeration.getInstance();
  }

  public void setChanged(boolean isChanged) {
  }

  public void setFile(Object file) {
  }

  public void setFinal(Boolean isFinal) {
  }
  public void setHidden(Boolean isHidden) {
  }

  public void setParsedProperty(ParsedProperty parsedProp) {
  }

  public void setValue(String val) {
  }

  private void initMetaProperties() {
  }
}
