package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.enum_.StringEnumeration;

import java.util.Enumeration;

/**
 * Adapter that reads through the wrapped enumeration and copies nothing.
 */
public final class SciModelImpl$8 implements StringEnumeration {

  /** the encapsulated enumeration */
  public final Enumeration val$enum;

  public SciModelImpl$8(Enumeration e) {
    this.val$enum = e;
  }

  public boolean hasMoreElements() {
    return val$enum.hasMoreElements();
  }

  public Object nextElement() {
    return val$enum.nextElement();
  }

  public String nextString() {
    // ClassCastException if the wrapped element is not a String.
    return (String) val$enum.nextElement();
  }

}
