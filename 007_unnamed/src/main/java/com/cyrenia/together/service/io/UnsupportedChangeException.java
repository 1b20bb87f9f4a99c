package com.cyrenia.together.service.io;

import java.io.IOException;

/**
 *  Thrown if a property cannot be set at setXXX methods.<p>
 * 
 *  The target file system doesn't allow changes to this property.
 */
public class UnsupportedChangeException extends IOException {
  /**
   * No message is passed to IOException, so getMessage returns null. Callers should use the
   * property name and file held here instead.
   */
  public UnsupportedChangeException(VirtualFile file, String property) {
    this.myFile = file;
    this.myPropertyName = property;
  }

  /**
   * The file and property may each be null; they are stored as given, without checks.
   */
  public UnsupportedChangeException(String s, VirtualFile file, String property) {
    super (s);
    this.myFile = file;
    this.myPropertyName = property;
  }

  public String getPropertyName() {
    return myPropertyName;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public String myPropertyName;
  public VirtualFile myFile;
}
