/*
 * A UnaryOperation that keeps an SciClass only if a map that the caller supplies registers that
 * same class under its language-qualified name. Any other class becomes null.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ClassNameFilter
implements UnaryOperation
{
  /**
   * Keys have the form language + "#" + qualified name. The constructor stores the caller's map
   * without copying it.
   */
  public final HashMap nameToClassMap;

  public ClassNameFilter(HashMap map)
  {
    nameToClassMap = map;
  }

  public Object execute(Object oObj)
  {
    SciClass sciClass = (SciClass)oObj;
    // For example, language "java" and qualified name "a.B" give the key "java#a.B".
    String className = new StringBuffer(String.valueOf(((SciObject)sciClass).getLanguage())).append("#").append(((SciElement)sciClass).getQualifiedName()).toString();
    Object cls = nameToClassMap.get(className);
    // equals is called on the argument, so a missing key (null) or a different object yields null.
    return oObj.equals(cls) ? oObj : null;
  }
}
