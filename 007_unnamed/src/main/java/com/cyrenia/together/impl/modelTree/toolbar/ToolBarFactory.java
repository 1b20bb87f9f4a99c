package com.cyrenia.together.impl.modelTree.toolbar;

import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.toolbar.impl.ToolBarFactoryImpl;
import com.cyrenia.together.service.gdi.GdiDiagram;

/**
 * A static service contract class; delegates creation to the factory impl.
 */
public abstract class ToolBarFactory {

  /**
   * Public and non-final, so callers can swap in another factory before getInstance is used.
   */
  public static ToolBarFactory myInstance = new ToolBarFactoryImpl();

  /**
   * Returns the shared factory instance.
   */
  public static ToolBarFactory getInstance() {
    return myInstance;
  }

  /*
   * @param modelTree a model tree associated with the tool bar
   * @param gdiDiagram the diagram the tool bar works on
   */
  public abstract ToolBar createToolBar(
    final ModelTree modelTree, GdiDiagram gdiDiagram, boolean isUndoRedo);
}
