/*
 * Toolbar contract: refresh or dispose it and get its AWT component.
 */
package com.cyrenia.together.impl.modelTree.toolbar;

import java.awt.Component;

/**
 * View toolbar interface.
 */
public interface ToolBar {
  public void dispose();
  public void update();
  public Component getUIComponent();
}
