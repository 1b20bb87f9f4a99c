/*
 * Lets any implementing object expose the diagram event it carries.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.service.gdi.GdiDiagramEvent;

public interface GdiDiagramEventHolder
{
  public abstract GdiDiagramEvent getEvent();
}
