/*
 * Lets a diagram check drop targets and link reroutes during drag and drop, then report them
 * through elementsDropped and linkRerouted.
 */
package com.cyrenia.together.service.gdi;

public interface GdiDragAndDropInteractor {
  /**
   * These four int codes sit beside checkDropTarget, the only int-returning method here.
   */
  public static final int TRY_PARENT = 1;
  public static final int MOVE = 2;
  public static final int INCORRECT_TARGET = 3;
  public static final int CORRECT_TARGET = 4;
  
  //**********************************************************************
  
  public int checkDropTarget(GdiDiagramEvent gdiDiagramEvent);

  //**********************************************************************

  public boolean canBeLinkReroute(GdiDiagramEvent gdiDiagramEvent);
  
  public boolean isValidLinkReroute(GdiDiagramEvent gdiDiagramEvent);
  
  public void elementsDropped(GdiDiagramEvent gdiDiagramEvent);
  
  public void linkRerouted(GdiDiagramEvent gdiDiagramEvent);

} // end interface
