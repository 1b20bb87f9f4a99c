/*
 * Receives diagram notifications, each with a GdiDiagramEvent: popup, shortcut, default action and
 * inplace editor requests, plus focus, selection, reshape, zoom and node-expansion changes.
 * GdiDiagramAdapter makes each a no-op.
 */
package com.cyrenia.together.service.gdi;

public interface GdiDiagramListener {
    
  void invokePopup(GdiDiagramEvent gdiDiagramEvent);
    
  void invokeShortcut(GdiDiagramEvent gdiDiagramEvent);
        
  void defaultAction(GdiDiagramEvent gdiDiagramEvent);
        
  void invokeInplaceEditor(GdiDiagramEvent gdiDiagramEvent);
    
  void focusChanged(GdiDiagramEvent gdiDiagramEvent);
    
  void selectionChanged(GdiDiagramEvent gdiDiagramEvent);
        
  void elementsReshaped(GdiDiagramEvent gdiDiagramEvent);

  void zoomFactorChanged(GdiDiagramEvent gdiDiagramEvent);  
    
  void nodeExpanded(GdiDiagramEvent gdiDiagramEvent);
    
} // end interface
