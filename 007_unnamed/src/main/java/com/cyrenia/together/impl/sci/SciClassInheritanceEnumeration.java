package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.together.impl.sci.enum_.SciInheritanceEnumerationAdapter;

import java.util.Enumeration;

/**
 * The inheritances of a class (its extends list, then its implements list) as one inheritance
 * enumeration.
 */
public final class SciClassInheritanceEnumeration extends SciInheritanceEnumerationAdapter {
  public final Enumeration inheritances;

  public SciClassInheritanceEnumeration(Enumeration inheritances) {
    this.inheritances = inheritances;
  }

  public boolean hasMoreElements() {
    return inheritances.hasMoreElements();
  }

  public SciInheritance nextSciInheritance() {
    return (SciInheritance) inheritances.nextElement();
  }
}
