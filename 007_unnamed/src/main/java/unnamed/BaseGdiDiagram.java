/*
 * Gives diagram implementations a base in which each collaborator is built lazily by an abstract
 * create method on the first call to its getter, then cached in a public field. The collaborators
 * are the view and overview components, selection, visible area, in-place edit, zoom, layout and
 * model diagram. Subclasses supply only the factories. Rendering, printing, image maps, mode
 * switching and drop handling are empty hooks. Listener registration goes to one ListenerList.
 * getDiagramRectangle and requestFocus go through getViewComponent, so they may create the view.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiActionInteractor;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDiagramListener;
import com.cyrenia.together.service.gdi.GdiDragAndDropInteractor;
import com.cyrenia.together.service.gdi.GdiDrawLinkInteractor;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiMapBuilder;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.gdi.GdiZoom;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BaseGdiDiagram implements GdiDiagram {
  /**
   * Shared by the add and remove methods below; being a ListenerList, it can also forward one
   * event to every registered listener.
   */
  public ListenerList listeners = new ListenerList();
  /**
   * Each of these fields stays null until its getter runs the matching create method; assigning
   * one directly means that factory is never called.
   */
  public Component viewComponent;
  public Component overviewComponent;
  public GdiSelection selection;
  public GdiVisibleArea visibleArea;
  public GdiInplaceEdit inplaceEdit;
  public GdiZoom zoom;
  public TwlDiagram diagram;
  public GdiLayout layout;

  public ListenerList getListeners() {
    return listeners;
  }

  /**
   * Default gives no size at all (null), so callers must handle null unless a subclass overrides
   * this.
   */
  public Dimension getTransformedSize(TwlElement element) {
    return null;
  }

  public void drawDiagram(Graphics graphics, Point origin, Rectangle rectangle, double zoomFactor) {
  }

  public void addGdiDiagramListener(GdiDiagramListener listener) {
    getListeners().addListener(listener);
  }

  /**
   * Defaults: every element may hold children, and no element may hold links.
   */
  public boolean canHaveChildren(TwlElement element) {
    return true;
  }

  public boolean canHaveLinks(TwlElement element) {
    return false;
  }

  public void print(PrintJob printJob) {
  }

  public void createImagemap(GdiMapBuilder builder) {

  }


  public abstract GdiInplaceEdit createInplaceEdit();

  public abstract GdiLayout createLayout();

  public abstract GdiSelection createSelection();

  public abstract GdiVisibleArea createVisibleArea();

  public abstract GdiZoom createZoom();

  public abstract Component createOverviewComponent();

  public abstract TwlDiagram createTwlDiagram();

  public abstract Component createViewComponent();


  public boolean isEmpty(Rectangle rectangle) {
    return false;
  }

  public void dispose() {
  }

  public void reshapeElementsOnDrop(GdiDiagramEvent event) {
  }

  public void setGdiDragAndDropInteractor(GdiDragAndDropInteractor interactor) {
  }

  public void enableNormalMode() {
  }

  public void enableDrawLinkMode(GdiDrawLinkInteractor interactor) {
  }

  public void enableActionMode(GdiActionInteractor interactor) {
  }

  /**
   * Bounds come from the view component, which is created here if it does not exist yet.
   */
  public Rectangle getDiagramRectangle() {
    return getViewComponent().getBounds();
  }

  public void removeGdiDiagramListener(GdiDiagramListener listener) {
    getListeners().removeListener(listener);
  }

  public void requestFocus() {
    getViewComponent().requestFocus();
  }

  /**
   * Always fails, so callers must catch IOException unless a subclass overrides this.
   */
  public void saveImage(OutputStream out, String format) throws IOException {
    throw new IOException("saveImage is not supported by this GdiDiagram implementation");
  }

  /**
   * Every getter below uses the same pattern: a null field calls the factory once and keeps the
   * result; if the factory returns null, it is called again on the next get.
   */
  public GdiInplaceEdit getInplaceEdit() {
    if (inplaceEdit == null) {
      inplaceEdit = createInplaceEdit();
    }
    return inplaceEdit;
  }

  public GdiLayout getLayout() {
    if (layout == null) {
      layout = createLayout();
    }
    return layout;
  }

  public Component getOverviewComponent() {
    if (overviewComponent == null) {
      overviewComponent = createOverviewComponent();
    }
    return overviewComponent;
  }

  public GdiSelection getSelection() {
    if (selection == null) {
      selection = createSelection();
    }
    return selection;
  }

    /**
     * Default text for any element is the empty string.
     */
    public String getText(TwlElement element) {
		return "";
	}

    public TwlDiagram getTwlDiagram() {
    if (diagram == null) {
      diagram = createTwlDiagram();
    }
    return diagram;
  }

  public Component getViewComponent() {
    if (viewComponent == null) {
      viewComponent = createViewComponent();
    }
    return viewComponent;
  }

  public GdiVisibleArea getVisibleArea() {
    if (visibleArea == null) {
      visibleArea = createVisibleArea();
    }
    return visibleArea;
  }

  public GdiZoom getZoom() {
    if (zoom == null) {
      zoom = createZoom();
    }
    return zoom;
  }
  
  public boolean havePositions(TwlElement element) {
	  return false;
  }
  
}
