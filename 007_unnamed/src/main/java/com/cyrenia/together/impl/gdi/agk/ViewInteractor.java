package com.cyrenia.together.impl.gdi.agk;

import com.cyrenia.patches.Scroller;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Base of the mouse and key handlers of a view (selecting, resizing, drawing links). The view
 * hands each one its manager and itself. A unique interactor replaces the other unique ones of
 * the view. While the pointer is dragged out of the visible area the view scrolls towards it.
 */
public abstract class ViewInteractor {
  public static final int SCROLL_STEP = 10;

  private static ScrollThread ourScrollThread = null;

  public View myView = null;
  public Manager myManager = null;
  public boolean isUniqueAttr = true;

  public View getView() {
    return myView;
  }

  public void setView(View view) {
    myView = view;
  }

  /**
   * The zoom and shift of the view, or null.
   */
  public Transformer getTransformer() {
    return myView == null ? null : myView.getTransformer();
  }

  public Manager getManager() {
    return myManager;
  }

  public void setManager(Manager manager) {
    myManager = manager;
  }

  /**
   * True (the default) when the interactor takes the place of the other unique ones of its view;
   * false when it works beside them.
   */
  public boolean isUnique() {
    return isUniqueAttr;
  }

  public void setUnique(boolean unique) {
    isUniqueAttr = unique;
  }

  /**
   * Called when a unique interactor took this one's place: scrolling it started stops. It keeps
   * its view, since it may still finish the event it is handling.
   */
  public void removedFromView() {
    finishScroll();
  }

  /**
   * Scrolls the view towards the point (in view coordinates) while it lies outside the visible
   * area; stops scrolling once it is inside.
   */
  public static synchronized void scrollIfOutOfScreen(View view, Point point) {
    if (view == null || !(view.getParentContainer() instanceof Scroller)) {
      return;
    }
    Scroller scroller = (Scroller) view.getParentContainer();
    Point position = scroller.getScrollPosition();
    Dimension size = scroller.getViewportSize();
    int dx = point.x < position.x ? -SCROLL_STEP : (point.x > position.x + size.width ? SCROLL_STEP : 0);
    int dy = point.y < position.y ? -SCROLL_STEP : (point.y > position.y + size.height ? SCROLL_STEP : 0);
    if (dx == 0 && dy == 0) {
      finishScroll();
      return;
    }
    if (ourScrollThread == null) {
      ourScrollThread = new ScrollThread();
    }
    ourScrollThread.setShift(dx, dy, scroller);
  }

  public static synchronized void finishScroll() {
    if (ourScrollThread != null) {
      ourScrollThread.interrupt();
      ourScrollThread = null;
    }
  }
}
