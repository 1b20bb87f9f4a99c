/*
 * Describes the layout a printer needs for a page: its size and orientation, four margins and a
 * minimal printer margin, zoom, header and footer text, alignment and position, the body position,
 * and flags for fit-to-page, header, footer, bounding box and empty pages. It also declares
 * methods that place rectangles for zoom and for a centering grid.
 */
package com.cyrenia.together.util.printer;

import java.awt.Rectangle;

/**
 * Interface PrinterOptions keeps information about printing page layout.
 */
public interface PrinterOptions {

  /**
   * String values for the header and footer alignment getters, which return a String rather than
   * an enum.
   */
  public static final String LEFT_ALIGNMENT = "left";
  public static final String RIGHT_ALIGNMENT = "right";
  public static final String CENTER_ALIGNMENT = "center";

  public String getFooterAlignment();

  public String getFooterText();

  public Rectangle getFooterPosition();

  public String getHeaderAlignment();

  public Rectangle getHeaderPosition();

  public String getHeaderText();

  public int getLeftMargin();

  public int getMinimalPrinterMargin();

  public int getPageHeight();

  public int getPageWidth();

  public double getPrintZoom();

  public boolean isFitToPage();

  public boolean isPagePortrait();

  public boolean toPrintBox();

  public boolean toPrintEmptyPages();

  public Rectangle getBodyPosition();

  public Rectangle getRectApplyingZoom(Rectangle rect, boolean insideCenteringGrid);

  public Rectangle getGridInitialRectangle(Rectangle bodyBounds);

  public Rectangle getGridInitialCellPosition(Rectangle gridBounds, boolean insideCenteringGrid);

  public int getBottomMargin();

  public int getRightMargin();

  public int getTopMargin();

  public boolean toPrintFooter();

  public boolean toPrintHeader();
}
