/*
 * File data with no content: getters return null or false, setters ignore their input, and one
 * shared instance serves all callers.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import unnamed.PropertiesExternalizers;

public class NullFileData implements FileData {
  /**
   * The class keeps no per-object state, so this single object is enough.
   */
  public static NullFileData myInstance = new NullFileData();

  public static NullFileData getInstance() {
    return myInstance;
  }

  public Object getLoadData() {
    return null;
  }

  public boolean isChanged() {
    return false;
  }

  public boolean isFinal() {
    return false;
  }

  public boolean isWritable() {
    return false;
  }

  public void setChanged(boolean changed) {
  }

  public void setFinal(boolean isFinal) {
  }

  public void setLoadData(Object loadData) {
  }

  public void setWritable(boolean writable) {
  }

  /**
   * Gives the default externalizer instead of null, while the setter below discards any
   * replacement.
   */
  public PropertiesExternalizer getLoadExternalizer() {
    return PropertiesExternalizers.getDefaultExternalizer();
  }
  public void setLoadExternalizer(PropertiesExternalizer externalizer) {
  }
}
