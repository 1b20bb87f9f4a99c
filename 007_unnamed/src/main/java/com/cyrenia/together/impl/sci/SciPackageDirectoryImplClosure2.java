package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.sci.SciClass;

/**
 * Keeps a class of a package only when it is the one chosen for its name and language (key
 * "language#qualified.Name" in the map of known classes).
 */
public final class SciPackageDirectoryImplClosure2 implements UnaryPredicate {
  public final HashMap knownClasses;

  public SciPackageDirectoryImplClosure2(HashMap knownClasses) {
    this.knownClasses = knownClasses;
  }

  public boolean execute(Object object) {
    SciClass theClass = (SciClass) object;
    return knownClasses.get(theClass.getLanguage() + '#' + theClass.getQualifiedName()) == theClass;
  }
}
