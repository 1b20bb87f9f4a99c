/*
 * Paints one page of a diagram for printing or preview: a white background, the diagram region in
 * cellRect drawn at the body position, optional header and footer text, labels on scaled-down
 * pages and an optional box around the body. The constructor fills every field and paintPage only
 * reads them, shifting the diagram, header, footer and box up and left by offset. PageLayout
 * creates these pages, and DiagramPrintJob and PagePanel paint them through PagePainter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.util.printer.HeaderFooterUtility;
import com.cyrenia.together.util.printer.PrinterOptions;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class DiagramPage
  implements PagePainter
{
  public IdeDiagramManagerEx diagramManager;
  public RwiDiagram diagram;
  public PrinterOptions options;
  /**
   * Body area in page coordinates; the diagram is drawn from its top-left corner, and the optional
   * box outlines it.
   */
  public Rectangle bodyPosition;
  public Rectangle cellRect;
  public int pageColumn;
  public int pageRow;
  /**
   * One-based position across all pages of a layout, shown at the top right of scaled-down pages.
   */
  public int pageNumber;
  /**
   * Scale divisor of the view: 1.0 is full size and draws header and footer text, while larger
   * values draw outlines and labels instead.
   */
  public double zoom = 1.0D;
  public int offset = 0;

  public DiagramPage(IdeDiagramManagerEx diagramManager, RwiDiagram diagram, PrinterOptions options, Rectangle bodyPosition, Rectangle cellRect, int pageColumn, int pageRow, int pageNumber, double zoom, int offset)
  {
    this.diagramManager = diagramManager;
    this.diagram = diagram;
    this.options = options;
    this.bodyPosition = bodyPosition;
    this.cellRect = cellRect;
    this.pageColumn = pageColumn;
    this.pageRow = pageRow;
    this.pageNumber = pageNumber;
    this.zoom = zoom;
    this.offset = offset;
  }

  public void paintPage(Graphics g) {
    g.setColor(Color.white);
    g.fillRect(0, 0, this.options.getPageWidth(), this.options.getPageHeight());

    this.diagramManager.drawDiagram(this.diagram, g, 
      new Point(this.bodyPosition.x - this.offset, this.bodyPosition.y - this.offset), 
      getCellRect(), this.options
      .getPrintZoom());

    // Page label in row.column form, e.g. row 2, column 3 gives "2.3"; it is used in the header
    // and footer templates and as the scaled-view label.
    String pageNumberString = new StringBuffer(String.valueOf(String.valueOf(getPageRow()))).append(".").append(String.valueOf(getPageColumn())).toString();

    if (this.options.toPrintHeader()) {
      // The template is expanded with the diagram's $name property and the page label; null or
      // empty text draws nothing.
      String text = 
        HeaderFooterUtility.getHeaderFooterText(this.options.getHeaderText(), 
        ((RwiPropertyMap)this.diagram)
        .getProperty("$name"), pageNumberString);
      if ((text != null) && (text.length() > 0)) {
        Rectangle textPosition = this.options.getHeaderPosition();
        // At full size the text's baseline sits on the bottom edge of the header area; at any
        // other zoom a blue outline marks the area instead.
        if (this.zoom == 1.0D) {
          g.setColor(Color.black);
          g.setFont(new Font("serif", Font.PLAIN, 11));
          g.drawString(text, textPosition.x - this.offset, 
            textPosition.y + textPosition.height - this.offset);
        } else {
          g.setColor(Color.blue);
          g.drawRect(textPosition.x - this.offset, textPosition.y - this.offset, textPosition.width, 
            textPosition.height);
        }
      }
    }

    if (this.options.toPrintFooter()) {
      String text = 
        HeaderFooterUtility.getHeaderFooterText(this.options.getFooterText(), 
        ((RwiPropertyMap)this.diagram)
        .getProperty("$name"), pageNumberString);
      if ((text != null) && (text.length() > 0)) {
        Rectangle textPosition = this.options.getFooterPosition();
        if (this.zoom == 1.0D) {
          g.setColor(Color.black);
          g.setFont(new Font("serif", Font.PLAIN, 12));
          g.drawString(text, textPosition.x - this.offset, 
            textPosition.y + textPosition.height - this.offset);
        } else {
          g.setColor(Color.blue);
          g.drawRect(textPosition.x - this.offset, textPosition.y - this.offset, textPosition.width, 
            textPosition.height);
        }
      }
    }
    // Only scaled-down pages get the red row.column label at the top left and, below 1:16, the
    // blue page number 20 pixels from the right edge.
    if (this.zoom > 1.0D) {
      g.setColor(Color.red.darker());
      g.setFont(new Font("serif", Font.BOLD, 10));
      g.drawString(pageNumberString, 6, 10);

      if (this.zoom < 16.0D) {
        g.setColor(Color.blue.darker());
        g.drawString(String.valueOf(this.pageNumber), 
          this.options.getPageWidth() - 20, 10);
      }
    }

    if (this.options.toPrintBox()) {
      g.setColor(Color.black);
      g.drawRect(this.bodyPosition.x - this.offset, 
        this.bodyPosition.y - this.offset, this.bodyPosition.width, 
        this.bodyPosition.height);
    }
  }

  public Rectangle getCellRect()
  {
    return this.cellRect;
  }

  public int getPageColumn()
  {
    return this.pageColumn;
  }

  public int getPageRow()
  {
    return this.pageRow;
  }
}
