/*
 * Print options whose page size, margins, gaps and header and footer heights are the base values
 * divided by zoom and truncated to int, so a zoom of 4 turns a 612-wide page into 153. PageLayout
 * and the preview use it to shrink pages for scaled views.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.printer.DiagramPrintOptions;

public class ZoomedPrintOptions
  extends DiagramPrintOptions
{
  public double zoom = 1.0D;

  public ZoomedPrintOptions(RwiDiagram diagram, double zoom)
  {
    super(diagram);
    this.zoom = zoom;
    if (zoom <= 0.0D) zoom = 1.0D;
  }

  public ZoomedPrintOptions(RwiDiagram diagram, boolean diagramAsShown, double zoom)
  {
    super(diagram, diagramAsShown);
    this.zoom = zoom;
    if (zoom <= 0.0D) zoom = 1.0D; 
  }

  public int getBodyGap() {
    return (int)(super.getBodyGap() / this.zoom);
  }

  public int getBottomMargin() {
    return (int)(super.getBottomMargin() / this.zoom);
  }

  public int getFooterHeight() {
    return (int)(super.getFooterHeight() / this.zoom);
  }

  public int getHeaderHeight() {
    return (int)(super.getHeaderHeight() / this.zoom);
  }

  public int getLeftMargin() {
    return (int)(super.getLeftMargin() / this.zoom);
  }

  public int getPageHeight() {
    return (int)(super.getPageHeight() / this.zoom);
  }

  public int getPageWidth() {
    return (int)(super.getPageWidth() / this.zoom);
  }

  /**
   * Fit-to-page keeps the base print zoom; otherwise it is divided too, so the diagram shrinks
   * along with the page.
   */
  public double getPrintZoom() {
    if (isFitToPage()) {
      return super.getPrintZoom();
    }
    return super.getPrintZoom() / this.zoom;
  }

  public int getRightMargin()
  {
    return (int)(super.getRightMargin() / this.zoom);
  }

  public int getTopMargin() {
    return (int)(super.getTopMargin() / this.zoom);
  }
}
