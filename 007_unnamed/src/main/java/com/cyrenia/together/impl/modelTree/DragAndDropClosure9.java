package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

public final class DragAndDropClosure9
  implements IdeErrorCheck
{
  public final RwiLink link;
  public final RwiElement newDestination;

  public DragAndDropClosure9(RwiLink paramRwiLink, RwiElement paramRwiElement)
  {
    this.link = paramRwiLink;
    this.newDestination = paramRwiElement;
  }

  public boolean run()
  {
    // Inverted on purpose: a true result means the destination cannot be set to the new element.
    return !this.link.canSetDestination(this.newDestination);
  }
}
