/*
 * Adds to the tool bar contract a call that ends the active operation.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.together.impl.modelTree.toolbar.ToolBar;

public interface ToolBarBase extends ToolBar {

  /**
   * Turn off current operation.
   */
  public void finishOperation();
}
