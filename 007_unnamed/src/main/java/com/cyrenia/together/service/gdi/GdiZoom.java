/*
 * Sets and reads a double zoom factor, or fits the diagram to the window.
 */
package com.cyrenia.together.service.gdi;

public interface GdiZoom {
  
  public void setZoomFactor(double dblValue);
  
  public double getZoomFactor();
  
  public void fitInWindow();

} // end interface
