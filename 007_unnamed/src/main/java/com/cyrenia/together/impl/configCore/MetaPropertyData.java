/*
 * Contract for a single meta property: its value, a mark used to detect changes, its file and its
 * parsed source.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

public interface MetaPropertyData {
  public String getValue();
  public void setValue(String val);

  /**
   * Reports whether the value differs from the one saved by markValue.
   */
  public boolean isMarkedChanged();
  public void markValue();

  public Object getFile();
  public void setFile(Object file);

  public ParsedProperty getParsedProperty();
  public void setParsedProperty(ParsedProperty prop);
}
