package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

public final class DragAndDropClosure8
  implements IdeErrorCheck
{
  public final RwiLink link;
  public final RwiElement newSource;

  public DragAndDropClosure8(RwiLink paramRwiLink, RwiElement paramRwiElement)
  {
    this.link = paramRwiLink;
    this.newSource = paramRwiElement;
  }

  public boolean run()
  {
    // Returns true when the change is not allowed, since this check reports an error rather than
    // success.
    return !this.link.canSetSource(this.newSource);
  }
}
