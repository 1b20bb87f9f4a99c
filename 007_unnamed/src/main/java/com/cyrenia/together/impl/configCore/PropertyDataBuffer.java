package com.cyrenia.together.impl.configCore;

/**
 * Copy of a source PropertyData whose states are passed back to the source on commit.
 */
public interface PropertyDataBuffer extends PropertyData {
  public PropertyData getSource();
  // accept all states back to the source
  public void commit();
}
