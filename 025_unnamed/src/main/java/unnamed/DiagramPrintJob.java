/*
 * Prints a set of diagrams through the Java print API. handleDiagrams builds one page format from
 * the first diagram's options, lays out all pages at full size with PageLayout, registers itself
 * with a PrinterJob and opens the print dialog. The job then calls print with page indexes, and
 * each call paints the stored page at that index.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.printer.Print2Utility;
import com.cyrenia.together.util.printer.PrinterOptions;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JDialog;

public class DiagramPrintJob
  implements DiagramHandler, Pageable, Printable
{
  public PageFormat pageFormat;
  /**
   * PagePainter objects in print order, filled by paginate; null until handleDiagrams runs.
   */
  public Vector pages;
  public PrinterOptions printOptions;
  public JDialog dialog;
  public int currentPage;

  public DiagramPrintJob()
  {
  }

  public DiagramPrintJob(JDialog dialog)
  {
    this.dialog = dialog;
  }

  private void paginate(RwiDiagram[] diagrams, boolean selectionOnly) {
    PageLayout pageLayout = new PageLayout();

    this.pages = pageLayout.layoutPages(diagrams, selectionOnly, 1.0D);
  }

  public int getNumberOfPages()
  {
    return this.pages.size();
  }

  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
  {
    return this.pageFormat;
  }

  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
  {
    return this;
  }

  public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException
  {
    // 1 and 0 are Printable.NO_SUCH_PAGE and PAGE_EXISTS; an index past the layout ends the job.
    if (pageIndex >= getNumberOfPages()) {
      return 1;
    }

    this.currentPage = pageIndex;
    PagePainter painter = (PagePainter)this.pages.elementAt(pageIndex);
    if (painter != null) {
      painter.paintPage(g);
    }
    return 0;
  }

  /**
   * Page format comes from the first diagram only. The method returns false if print throws, and
   * returns true even when the dialog is cancelled.
   */
  public boolean handleDiagrams(RwiDiagram[] diagrams, boolean selectionOnly)
  {
    PrinterJob printJob = PrinterJob.getPrinterJob();

    if (printJob == null) {
      return false;
    }

    // Requires at least one diagram, since only diagrams[0] is read.
    this.printOptions = 
      new ZoomedPrintOptions(diagrams[0], !selectionOnly, 1.0D);

    this.pageFormat = 
      Print2Utility.getPageFormat(
      new Rectangle(0, 0, this.printOptions.getPageWidth(), 
      this.printOptions.getPageHeight()), this.printOptions
      .isPagePortrait());

    printJob.setPageable(this);
    printJob.setPrintable(this, this.pageFormat);

    // Pages are laid out before the dialog opens, so getNumberOfPages can answer as soon as the
    // job asks.
    paginate(diagrams, selectionOnly);

    this.currentPage = -1;

    if (printJob.printDialog()) {
      try {
        printJob.print();
      } catch (Exception e) {
        return false;
      }
    }
    return true;
  }
}
