/*
 * Builds an on-screen preview of diagram pages placed as in PageLayout's grid, plus a main panel
 * holding a scale combo box and an info label. handleDiagrams stores the diagrams, takes the page
 * size from the first diagram's options at the current scale divisor and calls refresh. refresh
 * lays out the pages with the divisor as zoom, wraps each page in a PagePanel or puts a grey
 * filler in an empty cell, and rebuilds the grid on the event thread. Choosing a scale only
 * updates scaleDivisor and notifies registered ItemListeners; the preview changes only when
 * handleDiagrams runs again.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.printer.PrinterOptions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PrintPreviewPanel
  implements DiagramHandler, ItemListener
{
  public RwiDiagram[] diagrams = null;
  public boolean selectionOnly = false;
  /**
   * Entries must keep the "1:N" form: itemStateChanged parses the number after the colon, e.g.
   * "1:8" gives 8, and setScale builds the same string.
   */
  public final String[] zoomLevels = { "1:1", "1:2", "1:4", "1:8", "1:16" };
  public JScrollPane scrollPane = new JScrollPane();
  public JPanel mainPanel = new JPanel();
  public JPanel pagesPanel = new JPanel();
  /**
   * Indexed [grid row][grid column], sized from PageLayout's last row and column and rebuilt on
   * every refresh.
   */
  public JPanel[][] pagePanels;
  public JComboBox zoomCombo = new JComboBox(this.zoomLevels);
  public final String previousActionCommand = "PreviousAction";
  public final String nextActionCommand = "NextAction";
  public final String upActionCommand = "UpAction";
  public final String downActionCommand = "DownAction";
  public JLabel infoLabel;
  /**
   * Divisor N from the selected "1:N" entry; it is passed as zoom to PageLayout and
   * ZoomedPrintOptions, which divide page sizes by it.
   */
  public int scaleDivisor = 1;
  public Dimension pageSize;
  public boolean zoomEnabled = true;
  public Vector listeners = new Vector();
  public PageLayout pageLayout;
  /**
   * Scroll position in grid cells, reset to 0 by buildPagePanels and read by the canScroll checks.
   */
  public int topRow = 0;
  public int leftColumn = 0;

  public PrintPreviewPanel() {
    this.pageLayout = new PageLayout();

    this.mainPanel.setLayout(new BorderLayout());

    JPanel zoomPanel = new JPanel(new FlowLayout(0, 1, 1));
    zoomPanel.add(new Label("Scale: "));
    zoomPanel.add(this.zoomCombo);
    this.zoomCombo.addItemListener(this);

    this.infoLabel = new JLabel("", 0);

    this.mainPanel.add("West", zoomPanel);
    this.mainPanel.add("East", this.infoLabel);

    JPanel tmpPanelHandler = new JPanel(new FlowLayout(0));
    tmpPanelHandler.setBackground(Color.lightGray);
    tmpPanelHandler.add(this.pagesPanel);
    this.pagesPanel.setBackground(Color.lightGray);
    this.pagesPanel.setLayout(new BorderLayout());

    Dimension d = new Dimension(500, 300);
    this.scrollPane.setMaximumSize(d);
    this.scrollPane.setPreferredSize(d);
    this.scrollPane.setMinimumSize(d);

    this.scrollPane.setViewportView(tmpPanelHandler);
  }

  public void addItemListener(ItemListener l)
  {
    this.listeners.addElement(l);
  }

  public void setZoomEnabled(boolean value) {
    this.zoomEnabled = value;
  }

  private void notifyItemListeners(ItemEvent e) {
    Enumeration en = this.listeners.elements();

    while (en.hasMoreElements()) {
      ItemListener l = (ItemListener)en.nextElement();
      l.itemStateChanged(e);
    }
  }

  public Component getMainPanel() {
    return this.mainPanel;
  }

  /**
   * Caps each side at the layout's extent: the width is the smaller of getVisibleColumns and
   * getMaxRow() + 1, the height the smaller of getVisibleRows and getMaxColumn() + 1.
   */
  private Dimension getVisibleGridSize()
  {
    int row = 0; int col = 0;

    if (getVisibleColumns() < this.pageLayout.getMaxRow() + 1)
      row = getVisibleColumns();
    else
      row = this.pageLayout.getMaxRow() + 1;

    if (getVisibleRows() < this.pageLayout.getMaxColumn() + 1)
      col = getVisibleRows();
    else
      col = this.pageLayout.getMaxColumn() + 1;

    return new Dimension(row, col);
  }

  private int getPageHeight()
  {
    return this.pageSize.height;
  }

  /**
   * Divides each side by scale and truncates, e.g. 800 by 1100 at 4 gives 200 by 275.
   */
  private Dimension getScaledPageSize(int scale)
  {
    return new Dimension((int)((double)this.pageSize.width / scale), 
      (int)((double)this.pageSize.height / scale));
  }

  private int getPageWidth()
  {
    return this.pageSize.width;
  }

  /**
   * Scale 1 gives the full page; any other scale keeps the width and halves the height, so 800 by
   * 1100 gives 800 by 550. updateGrid sizes pagesPanel with this.
   */
  private Dimension computePageSize(int scale)
  {
    if (scale == 1) {
      return new Dimension(getPageWidth(), getPageHeight());
    }

    return new Dimension(getPageWidth(), (int)(getPageHeight() / 2.0D));
  }

  public Component getScrollPane()
  {
    return this.scrollPane;
  }

  public int getScale() {
    return this.scaleDivisor;
  }

  /**
   * Equals the divisor for each listed scale and is 1 for any other value.
   */
  private int getVisibleRows()
  {
    switch (this.scaleDivisor) {
    case 1:
      return 1;
    case 2:
      return 2;
    case 4:
      return 4;
    case 8:
      return 8;
    case 16:
      return 16;
    }

    return 1;
  }

  /**
   * Half the divisor for 4, 8 and 16, and 1 for 1, 2 or any other value.
   */
  private int getVisibleColumns()
  {
    switch (this.scaleDivisor) {
    case 1:
      return 1;
    case 2:
      return 1;
    case 4:
      return 2;
    case 8:
      return 4;
    case 16:
      return 8;
    }

    return 1;
  }

  /**
   * True while leftColumn + getVisibleColumns() - 1 is below getMaxRow(); for example, leftColumn
   * 0 with 2 visible columns and getMaxRow() 3 gives 1 < 3.
   */
  private boolean canScrollRight()
  {
    if (this.leftColumn + getVisibleColumns() - 1 < this.pageLayout.getMaxRow()) {
      return true;
    }
    return false;
  }

  private boolean canScrollUp()
  {
    if (this.topRow > 0) {
      return true;
    }
    return false;
  }

  private boolean canScrollDown()
  {
    if (this.topRow + getVisibleRows() - 1 < this.pageLayout.getMaxColumn()) {
      return true;
    }
    return false;
  }

  private boolean canScrollLeft()
  {
    if (this.leftColumn > 0) {
      return true;
    }
    return false;
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (!this.zoomEnabled) {
      return;
    }
    // 1 is ItemEvent.SELECTED; skipping the matching deselect event means each combo change is
    // handled once.
    if (e.getStateChange() != 1) {
      return;
    }
    String scaleStr = (String)this.zoomCombo.getSelectedItem();
    int newScale = Integer.parseInt(scaleStr.substring(scaleStr.indexOf(":") + 
      1).trim());
    // Reselecting the current divisor notifies nobody.
    if (newScale == this.scaleDivisor) {
      return;
    }
    this.scaleDivisor = newScale;

    notifyItemListeners(e);
  }

  private void buildPagePanels(Vector pages)
  {
    this.topRow = 0;
    this.leftColumn = 0;

    int[][] grid = this.pageLayout.getPageIndexGrid();

    this.pagePanels = null;
    // Sized from the layout's last indexes, so a getMaxColumn() of -1 (nothing laid out) gives
    // zero columns.
    this.pagePanels = new JPanel[this.pageLayout.getMaxRow() + 1][this.pageLayout.getMaxColumn() + 1];

    for (int row = 0; row <= this.pageLayout.getMaxRow(); row++) {
      for (int col = 0; col <= this.pageLayout.getMaxColumn(); col++) {
        JPanel p = null;
        // -1 marks a cell without a page; such cells get a light grey panel so the grid keeps its
        // shape.
        if (grid[row][col] != -1) {
          p = new PagePanel((PagePainter)pages.elementAt(grid[row][col]));
          this.pagePanels[row][col] = p;
        } else {
          p = new JPanel();
          p.setBackground(Color.lightGray);
        }
        this.pagePanels[row][col] = p;
      }
    }
  }

  private void refresh()
  {
    // With a divisor above 1, the pages draw DiagramPage's scaled-view labels and header outlines
    // instead of text.
    Vector pages = this.pageLayout.layoutPages(this.diagrams, 
      this.selectionOnly, this.scaleDivisor);
    buildPagePanels(pages);
    updateGrid();
  }

  public boolean handleDiagrams(RwiDiagram[] diagrams, boolean selectionOnly)
  {
    this.diagrams = diagrams;
    this.selectionOnly = selectionOnly;

    // Requires at least one diagram; only the first sets the page size used for every cell.
    RwiDiagram diag = diagrams[0];
    PrinterOptions options = 
      new ZoomedPrintOptions(diag, !selectionOnly, this.scaleDivisor);

    this.pageSize = new Dimension(options.getPageWidth(), options.getPageHeight());

    refresh();

    return true;
  }

  public void removeItemListener(ItemListener e) {
    this.listeners.removeElement(e);
  }

  private void updateGrid()
  {
    try {
      // Runs later on the event dispatch thread, so the try/catch sees only failures in
      // scheduling, not exceptions thrown inside run.
      SwingUtilities.invokeLater(new Runnable() { public final PrintPreviewPanel owner;

        { owner = PrintPreviewPanel.this; }

        public void run() { PrintPreviewPanel.getPagesPanel(this.owner).removeAll();
          PrintPreviewPanel.getPagesPanel(this.owner).setSize(PrintPreviewPanel.getPageSizeFor(this.owner, PrintPreviewPanel.getScaleDivisor(this.owner)));
          Dimension size = new Dimension(PrintPreviewPanel.getPageLayout(this.owner).getMaxRow() + 1, 
            PrintPreviewPanel.getPageLayout(this.owner).getMaxColumn() + 1);
          // getMaxRow()+1 rows by getMaxColumn()+1 columns with 2-pixel gaps; GridLayout fills row
          // by row, so the loops must add cells in row-major order.
          GridLayout gl = 
            new GridLayout(size.width, size.height, 2, 2);
          PrintPreviewPanel.getPagesPanel(this.owner).setLayout(gl);

          for (int row = 0; 
            row <= PrintPreviewPanel.getPageLayout(this.owner).getMaxRow(); row++) {
            for (int col = 0; 
              col <= PrintPreviewPanel.getPageLayout(this.owner).getMaxColumn(); col++) {
              JComponent cmp = PrintPreviewPanel.getPagePanels(this.owner)[row][col];
              if (cmp != null) {
                cmp.setMinimumSize(PrintPreviewPanel.getPageSize(this.owner));
                cmp.setMaximumSize(PrintPreviewPanel.getPageSize(this.owner));
                cmp.setPreferredSize(PrintPreviewPanel.getPageSize(this.owner));
                PrintPreviewPanel.getPagesPanel(this.owner).add(cmp);
              }
            }
          }
          PrintPreviewPanel.getPagesPanel(this.owner).repaint();
          PrintPreviewPanel.getPagesPanel(this.owner).revalidate();
        } } );
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The divisor is set before the entry is selected, so the selection event that follows finds no
   * change, and listeners are not notified.
   */
  public void setScale(int scale) {
    this.scaleDivisor = scale;
    this.zoomCombo.setSelectedItem("1:" + 
      String.valueOf(this.scaleDivisor));
  }

  /**
   * These static accessors give the anonymous Runnable in updateGrid its reads of the panel's
   * state.
   */
  public static int getScaleDivisor(PrintPreviewPanel preview) {
    return preview.scaleDivisor;
  }

  public static Dimension getPageSize(PrintPreviewPanel preview) {
    return preview.pageSize;
  }

  public static PageLayout getPageLayout(PrintPreviewPanel preview) {
    return preview.pageLayout;
  }

  public static Dimension getPageSizeFor(PrintPreviewPanel preview, int scale) {
    return preview.computePageSize(scale);
  }

  public static JPanel[][] getPagePanels(PrintPreviewPanel preview) {
    return preview.pagePanels;
  }

  public static JPanel getPagesPanel(PrintPreviewPanel preview) {
    return preview.pagesPanel;
  }
}
