/*
 * Keeps an ordered, duplicate-free list of GdiDiagramListener objects and, being a
 * GdiDiagramAdapter itself, relays each diagram event to them. Each relay method takes an
 * enumeration from listeners() and calls the same-named method on each listener in registration
 * order. As a result, one ListenerList can stand in for the whole group wherever a single listener
 * is expected.
 */
package unnamed;

import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDiagramListener;

import java.util.Enumeration;
import java.util.Vector;

public class ListenerList extends GdiDiagramAdapter {
  /**
   * The Vector keeps insertion order, which is the order in which events are delivered.
   */
  public Vector listenerList = new Vector();

  /**
   * Duplicates are found with contains, which uses equals; adding the same listener twice leaves
   * one entry, so it is notified once per event.
   */
  public void addListener(GdiDiagramListener listener) {
    if (!listenerList.contains(listener)) {
      listenerList.addElement(listener);
    }
  }

  /**
   * No exception is caught here, so a listener that throws stops delivery to the listeners after
   * it.
   */
  public void defaultAction(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).defaultAction(event);
    }
  }

  public void elementsReshaped(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).elementsReshaped(event);
    }
  }

  public void focusChanged(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).focusChanged(event);
    }
  }

  public void invokeInplaceEditor(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).invokeInplaceEditor(event);
    }
  }

  public void invokePopup(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).invokePopup(event);
    }
  }

  public void invokeShortcut(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).invokeShortcut(event);
    }
  }

  /**
   * Returns an enumeration over the Vector itself, not over a copy.
   */
  public Enumeration listeners() {
    return listenerList.elements();
  }

  public void nodeExpanded(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).nodeExpanded(event);
    }
  }

  /**
   * Removes the first equal entry; removing a listener that was never added does nothing.
   */
  public void removeListener(GdiDiagramListener listener) {
    listenerList.removeElement(listener);
  }

  public void selectionChanged(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).selectionChanged(event);
    }
  }

  public void zoomFactorChanged(GdiDiagramEvent event) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).zoomFactorChanged(event);
    }
  }
}
