/*
 * Lazily enumerates the inner classes of a SciClass, turning each into an object through the
 * subclass's createRwiObject and skipping those it maps to null. One result is kept prefetched in
 * myRwiObject, so hasMoreElements is a null check and nextElement returns that result before
 * fetching the next.
 */
package com.cyrenia.together.impl.rwi;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

public abstract class RwiDiagramElementsEnum
{
  public Object myRwiObject;
  public RwiDiagram myRwiDiagram;
  public SciClass myClass;
  public SciClassEnumeration myRefClasses;
  
  public RwiDiagramElementsEnum(SciClass sciClass, RwiDiagram rwiDiagram)
  {
    myClass = sciClass;
    myRwiDiagram = rwiDiagram;
    if (myClass != null) {
      myRefClasses = myClass.innerClasses();
    }
    advance();
  }
  public boolean hasMoreElements()
  {
    return myRwiObject != null;
  }
  public Object nextElement()
  {
    Object obj = myRwiObject;
    advance();
    return obj;
  }

  public RwiDiagram getRwiDiagram()
  {
    return myRwiDiagram;
  }

  public abstract Object createRwiObject(SciClass sciClass);

  private void advance()
  {
    // A null class leaves myRwiObject null, which gives an empty enumeration.
    if (myClass == null) return;

    while(myRefClasses.hasMoreElements()) {
      myRwiObject = createRwiObject(myRefClasses.nextSciClass());
      if (myRwiObject != null) return;
    }
    myRwiObject = null;
  }
}
