package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.together.service.command.UndoNormalCommand;

public final class DragAndDropClosure7 extends UndoNormalCommand
{
  public final RwiLink link;
  public final RwiElement newLinkEnd;
  public final boolean setSource;

  public DragAndDropClosure7(RwiLink paramRwiLink, RwiElement paramRwiElement, boolean paramBoolean)
  {
    this.link = paramRwiLink;
    this.newLinkEnd = paramRwiElement;
    this.setSource = paramBoolean;
  }

  public Object execute()
  {
    // True replaces the link's source, false replaces its destination.
    if (this.setSource) this.link.setSource(this.newLinkEnd); else
      this.link.setDestination(this.newLinkEnd);
    // Nothing is returned from this command; callers get null.
    return null;
  }

  public String getName()
  {
    return "Link Reroute";
  }
}
