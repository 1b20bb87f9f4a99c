/*
 * Declares the surface through which items, interactors and helpers reach a drawing area: its
 * component and parent container, the item manager and the zoom-and-shift transformer, listener
 * registration, grid and print-grid settings, and repainting. Of the code shown, ViewInteractor
 * reads the parent container and the transformer, and ViewInstance draws through the view's
 * graphics and repaint methods.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A view of the items of a manager on screen (see CanvasView): its zoom and shift (transformer),
 * its listeners and interactors, its grid, and repainting.
 */
public interface View {
  public String getName();
  public Component getComponent();
  public java.awt.Dimension getSize();
  /**
   * ViewInteractor.scrollIfOutOfScreen scrolls only when this container is a Scroller; with any
   * other container, or none, it does nothing.
   */
  public Container getParentContainer();
  public Manager getManager();
  public void setManager(Manager manager);
  /**
   * ViewInteractor.getTransformer returns this value, or null when the interactor has no view.
   */
  public Transformer getTransformer();
  public void setTransformer(Transformer transformer);
  /**
   * ViewInstance.erase accepts a null result by skipping the fill, and otherwise disposes the
   * returned Graphics itself.
   */
  public Graphics getViewGraphics();
  public Rectangle getVisibleArea();
  public int getLastModifiers();
  public void addViewInteractor(ViewInteractor interactor);
  public void addPaintListener(PaintListener listener);
  public void removePaintListener(PaintListener listener);
  public void addManagerViewListener(ManagerViewListener listener);
  public void removeManagerViewListener(ManagerViewListener listener);
  public void addKeyListener(KeyListener listener);
  public void removeKeyListener(KeyListener listener);
  public void addMouseListener(MouseListener listener);
  public void removeMouseListener(MouseListener listener);
  public void addMouseMotionListener(MouseMotionListener listener);
  public void removeMouseMotionListener(MouseMotionListener listener);
  public void addComponentListener(ComponentListener listener);
  public void removeComponentListener(ComponentListener listener);
  public void alignToGrid(Point point);
  public void setGrid(int horizontal, int vertical);
  public void setPrintGrid(int xOffset, int yOffset, int width, int height);
  public Rectangle getPrintGridRectangle();
  public boolean isPrintGridShown();
  public void showPrintGrid(boolean state);
  public void setViewVisible(boolean visible);
  /**
   * ViewInstance.erase calls the rectangle form when an immediate repaint is asked of a
   * CanvasView; otherwise it queues a repaint on the component.
   */
  public void repaintView();
  public void repaintView(int x, int y, int width, int height);
  /**
   * Called after the items changed: the view resizes to them and repaints.
   */
  public void contentsChanged();
  public void validateBounds();
  public void viewRemoved();
}
