/*
 * Declares a diagram view over a TwlDiagram. It draws at an origin and zoom factor, prints, saves
 * images in a named format to a stream, and exposes its view and overview AWT components. Layout,
 * visible area, selection, zoom and inplace editing each have their own Gdi interface getter.
 * Draw-link and action modes are each driven by an interactor object, normal mode takes none, and
 * GdiDiagramListener objects are registered to receive diagram events.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

public interface GdiDiagram {
  
  //**********************************************************************
  
  public void drawDiagram(Graphics graphics, Point origin, Rectangle rectangle, double dblZoomFactor);
    
  /**
   * print takes an AWT PrintJob, while saveImage writes to an OutputStream and may throw
   * IOException.
   */
  public void print(PrintJob printJob);
  
  public boolean isEmpty(Rectangle rectangle);
  
  public Rectangle getDiagramRectangle();
  
  public boolean canHaveChildren(TwlElement twlElement);        
  
  public boolean canHaveLinks(TwlElement twlElement);        
  
  public boolean havePositions(TwlElement twlElement);        
  
  public String getText(TwlElement twlElement);        
  
  public Dimension getTransformedSize(TwlElement twlElement);        
  
  public Component getViewComponent();
  
  public Component getOverviewComponent();
  
  public TwlDiagram getTwlDiagram();
  
  /**
   * sFormat is a plain String; GdiImageFormat holds gif and wmf as String constants.
   */
  public void saveImage(OutputStream outputStream, String sFormat) throws IOException;
  
  //**********************************************************************
  
  public GdiLayout getLayout();
  
  //**********************************************************************
  
  public GdiVisibleArea getVisibleArea();
  
  //**********************************************************************
  public void setGdiDragAndDropInteractor(GdiDragAndDropInteractor gdiDragAndDropInteractor);
  
  /**
   * enableDrawLinkMode and enableActionMode each take that mode's interactor, while
   * enableNormalMode takes none.
   */
  public void enableDrawLinkMode(GdiDrawLinkInteractor gdiDrawLinkInteractor);
  
  public void enableActionMode(GdiActionInteractor gdiActionInteractor);
  
  public void enableNormalMode();
  
  //**********************************************************************
  
  public void reshapeElementsOnDrop(GdiDiagramEvent gdiDiagramEvent);

  /**
   * Listeners are added and removed by reference; extending GdiDiagramAdapter lets one override
   * only the callbacks it needs.
   */
  public void addGdiDiagramListener(GdiDiagramListener gdiDiagramListener);
    
  public void removeGdiDiagramListener(GdiDiagramListener gdiDiagramListener);    
  
  public void requestFocus();

  //**********************************************************************

  public GdiSelection getSelection();

  //**********************************************************************

  public GdiZoom getZoom();

  //**********************************************************************

  public GdiInplaceEdit getInplaceEdit();
  
  //**********************************************************************
  
  public void dispose();
  
  //**********************************************************************
  
  public void createImagemap(GdiMapBuilder gdiMapBuilder);

  //**********************************************************************

} // end interface
