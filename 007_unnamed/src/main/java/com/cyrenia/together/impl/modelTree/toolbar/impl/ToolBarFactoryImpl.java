/*
 * Supplies tool bars for model trees by building ToolBarImpl instances.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBar;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBarFactory;
import com.cyrenia.together.service.gdi.GdiDiagram;

/**
 * Tool bar factory implementation that creates {@link ToolBarImpl} instances.
 */
public class ToolBarFactoryImpl extends ToolBarFactory {

  /**
   * Each call builds a new ToolBarImpl from the given model tree, diagram and diagnostic flag,
   * with nothing cached between calls.
   */
  public ToolBar createToolBar(final ModelTree modelTree, final GdiDiagram gdiDiagram, final boolean isDiagnosticMode) {
    return new ToolBarImpl(modelTree, gdiDiagram, isDiagnosticMode);
  }
}
