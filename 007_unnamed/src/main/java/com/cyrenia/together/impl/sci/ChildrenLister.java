/*
 * Adapts a VirtualFile to a UnaryOperation by returning that file's filteredChildren(); any other
 * argument fails the cast.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

public final class ChildrenLister
implements UnaryOperation
{
  public ChildrenLister()
  {
  }

  public Object execute(Object oObj)
  {
    return ((VirtualFile)oObj).filteredChildren();
  }
}
