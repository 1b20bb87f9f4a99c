package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

import java.util.Enumeration;

public final class DragAndDropClosure5 implements RwiTreeModelFilter
{
  public final RwiTreeModelFilter selectionFilter;

  public DragAndDropClosure5(RwiTreeModelFilter paramRwiTreeModelFilter)
  {
    this.selectionFilter = paramRwiTreeModelFilter;
  }

  // Accepts an element matched by the selection filter, or a node with any matching subnode.
  public boolean execute(RwiElement paramRwiElement, RwiDiagram paramRwiDiagram)
  {
    if (this.selectionFilter.execute(paramRwiElement, paramRwiDiagram)) return true;
    // Members are leaves here: one the selection filter rejected is never kept, even though it is
    // not a node.
    if ((paramRwiElement instanceof RwiMember)) return false;
    if ((paramRwiElement instanceof RwiNode))
    {
      // Recursion is depth-first and stops at the first subnode that passes, so a node with no
      // subnodes is rejected.
      RwiNodeEnumeration localRwiNodeEnumeration = ((RwiNode)paramRwiElement).subnodes();
      while (((Enumeration)localRwiNodeEnumeration).hasMoreElements())
        if (execute(localRwiNodeEnumeration.nextRwiNode(), paramRwiDiagram)) return true;
      return false;
    }
    // Any element that is neither a member nor a node passes unconditionally.
    return true;
  }
}
