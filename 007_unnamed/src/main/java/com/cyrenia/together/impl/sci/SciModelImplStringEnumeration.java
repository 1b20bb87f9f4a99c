/*
 * Adapts a plain Enumeration to StringEnumeration by delegation. nextString casts the next
 * element, so a non-String element throws ClassCastException after it has already been consumed.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.enum_.StringEnumeration;

import java.util.Enumeration;

public final class SciModelImplStringEnumeration implements StringEnumeration {

  /** the encapsulated enumeration */
  public final Enumeration wrapped;

  public SciModelImplStringEnumeration(Enumeration e) {
    this.wrapped = e;
  }

  public boolean hasMoreElements() {
    return wrapped.hasMoreElements();
  }

  public Object nextElement() {
    return wrapped.nextElement();
  }

  public String nextString() {
    return (String) wrapped.nextElement();
  }

}
