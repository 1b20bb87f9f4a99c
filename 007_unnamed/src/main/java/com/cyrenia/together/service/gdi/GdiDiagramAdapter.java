/*
 * Gives an empty body for each of the nine GdiDiagramListener callbacks, so a subclass overrides
 * only what it needs. It also adds no-op elementsDropped, linkDrawn, linkRerouted and
 * actionPerformed, which match methods of the three interactor interfaces. It implements none of
 * those interfaces, and it is declared abstract with no abstract methods.
 */
package com.cyrenia.together.service.gdi;

abstract public class GdiDiagramAdapter implements GdiDiagramListener {
    
  public void invokePopup(GdiDiagramEvent gdiDiagramEvent) {}
    
  public void invokeShortcut(GdiDiagramEvent gdiDiagramEvent) {}
        
  public void defaultAction(GdiDiagramEvent gdiDiagramEvent) {}
        
  public void invokeInplaceEditor(GdiDiagramEvent gdiDiagramEvent) {}
    
  public void focusChanged(GdiDiagramEvent gdiDiagramEvent) {}
    
  public void selectionChanged(GdiDiagramEvent gdiDiagramEvent) {}
        
  public void elementsReshaped(GdiDiagramEvent gdiDiagramEvent) {}

  public void zoomFactorChanged(GdiDiagramEvent gdiDiagramEvent) {}        
        
  public void elementsDropped(GdiDiagramEvent gdiDiagramEvent) {}        
        
  public void linkDrawn(GdiDiagramEvent gdiDiagramEvent) {}
        
  public void linkRerouted(GdiDiagramEvent gdiDiagramEvent) {}
    
  public void nodeExpanded(GdiDiagramEvent gdiDiagramEvent) {}
  
  public void actionPerformed(GdiDiagramEvent gdiDiagramEvent) {}
    
} // end class
