package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.gdi.GdiZoom;

import java.awt.Component;
import java.awt.PrintJob;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Diagram whose view is the Gantt plugin view, bound to the model package "process" inside
 * "tasks".
 */
public class GanttDiagram extends BaseGdiDiagram {
  public IdeContext ideContext;
  
  public GdiInplaceEdit createInplaceEdit() {
    return NullInplaceEdit.getInstance();
  }

  public GdiLayout createLayout() {
    return NullLayout.getInstance();
  }

  public GdiSelection createSelection() {
    return NullSelection.getInstance();
  }

  public GdiVisibleArea createVisibleArea() {
    return NullVisibleArea.getInstance();
  }

  public GdiZoom createZoom() {
    return NullZoom.getInstance();
  }
  
  public Component createOverviewComponent() {
    return new JLabel("overview", SwingConstants.CENTER);
  }

  public TwlDiagram createTwlDiagram() {
    return new TwlDiagramImpl();
  }

  /**
   * Runs the setup only once, while ideContext is still null. Later calls return the plugin's view
   * as it is, without initializing it again.
   */
  public Component createViewComponent() {
    if(ideContext == null) {
    final SciPackage sp = SciModelAccess.getModel().findPackage("tasks", "process");
      // The SCI package is turned into its RWI counterpart to build the IDE context.
      RwiPackage rp = RwiModelAccess.getModel().findPackage(sp);
    ideContext = new RwiIdeContext(rp);
    GanttPlugin.getInstance().initialize(ideContext);
      GanttPlugin.getInstance().resetView();
    }
    return GanttPlugin.getInstance().getView();
  }
  
  /**
   * Prints the view component and then ends the print job; the view is created first if it does
   * not exist.
   */
  public void print(PrintJob printJob) {
    getViewComponent().print(printJob.getGraphics());
    printJob.end();
  }
}
