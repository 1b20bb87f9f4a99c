package unnamed;

import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDiagramListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Forwards each diagram event to every registered listener, in the order they were added.
 */
public class ListenerList extends GdiDiagramAdapter {
  public Vector listenerList = new Vector();

  /**
   * A listener is stored at most once, compared with equals; adding it again changes nothing.
   */
  public void addListener(GdiDiagramListener paramGdiDiagramListener) {
    if (!listenerList.contains(paramGdiDiagramListener)) {
      listenerList.addElement(paramGdiDiagramListener);
    }
  }

  public void defaultAction(GdiDiagramEvent paramGdiDiagramEvent) {
    // Each call walks the live Vector enumeration. Adding or removing listeners during dispatch
    // can skip entries or end the loop early.
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).defaultAction(paramGdiDiagramEvent);
    }
  }

  public void elementsReshaped(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).elementsReshaped(paramGdiDiagramEvent);
    }
  }

  public void focusChanged(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).focusChanged(paramGdiDiagramEvent);
    }
  }

  public void invokeInplaceEditor(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).invokeInplaceEditor(paramGdiDiagramEvent);
    }
  }

  public void invokePopup(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).invokePopup(paramGdiDiagramEvent);
    }
  }

  public void invokeShortcut(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).invokeShortcut(paramGdiDiagramEvent);
    }
  }

  /**
   * The enumeration is backed by the Vector itself and is not a snapshot.
   */
  public Enumeration listeners() {
    return listenerList.elements();
  }

  public void nodeExpanded(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).nodeExpanded(paramGdiDiagramEvent);
    }
  }

  /**
   * Removes the first equal entry; nothing happens if the listener is absent.
   */
  public void removeListener(GdiDiagramListener paramGdiDiagramListener) {
    listenerList.removeElement(paramGdiDiagramListener);
  }

  public void selectionChanged(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).selectionChanged(paramGdiDiagramEvent);
    }
  }

  public void zoomFactorChanged(GdiDiagramEvent paramGdiDiagramEvent) {
    Enumeration listeners = listeners();
    while (listeners.hasMoreElements()) {
      ((GdiDiagramListener) listeners.nextElement()).zoomFactorChanged(paramGdiDiagramEvent);
    }
  }
}
