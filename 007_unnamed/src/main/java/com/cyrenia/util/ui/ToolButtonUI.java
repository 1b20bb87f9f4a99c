/*
 * Windows look-and-feel button UI that hands border setup, listeners and icon painting to a
 * ToolButtonUIWorker, running the superclass step first on install and uninstall.
 */
package com.cyrenia.util.ui;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class ToolButtonUI extends WindowsButtonUI {

  ToolButtonUIWorker myWorker = new ToolButtonUIWorker();

  public int getTextShiftOffset(){
    // Shifts content 1 pixel while selected or pressed; the button comes from the worker's
    // installUI.
    return myWorker.myButton.getModel().isSelected() || myWorker.myButton.getModel().isPressed() ? 1 : 0;
  }

  public void installUI(JComponent component) {
    super.installUI(component);
    myWorker.installUI(component);
  }

  protected void paintIcon(Graphics g, JComponent component, Rectangle rectangle) {
    myWorker.paintIcon(this, g, component, rectangle);
  }

  public void uninstallUI(JComponent component){
    super.uninstallUI(component);
    myWorker.uninstallUI(component);
  }
}
