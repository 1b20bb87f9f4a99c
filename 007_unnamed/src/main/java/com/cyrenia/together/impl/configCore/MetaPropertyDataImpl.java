/*
 * Holds a meta property's value together with a snapshot taken by markValue, and compares the two
 * to report whether the value changed since the mark.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

public class MetaPropertyDataImpl implements MetaPropertyData {
  /**
   * Starts as the shared NULL_FILE marker rather than null.
   */
  public Object myFile = PropertyData.NULL_FILE;
  public ParsedProperty mySource;
  public String myValue;
  public String myMarkValue;

  public String getValue() {
    return myValue;
  }

  public boolean isMarkedChanged() {
    // Changed when exactly one of the two is null, or both are non-null and unequal; e.g. mark "a"
    // and value "b" give true, while both null give false.
    boolean res = (myMarkValue == null) && (myValue != null) ||
                  (myMarkValue != null) && (myValue == null);
    if (!res && myMarkValue != null)
      res = !myMarkValue.equals(myValue);
    return res;
  }

  public void markValue() {
    myMarkValue = myValue;
  }

  public void setValue(String val) {
    myValue = val;
  }

  public Object getFile() {
    return myFile;
  }

  public void setFile(Object file) {
    myFile = file;
  }

  public ParsedProperty getParsedProperty() {
    return mySource;
  }

  public void setParsedProperty(ParsedProperty parsedProp) {
    mySource = parsedProp;
  }
}
