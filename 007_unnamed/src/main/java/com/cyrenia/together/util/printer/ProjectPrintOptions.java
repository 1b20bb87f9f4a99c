package com.cyrenia.together.util.printer;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.PropertyUtil;

import java.awt.Dimension;

/**
 * Reads every print option from an IDE configuration on each call, so changes to the configuration
 * take effect without rebuilding this object.
 */
public class ProjectPrintOptions extends BasePrintOptions {

  public IdeConfig config;
  public String projectName = null;

  /**
   * Create print options instance used project configuration file.
   */
  public ProjectPrintOptions() {
    // The no-argument form always uses the project configuration, the same as passing true to the
    // other constructor.
    config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
  }

  /**
   * Create print options instance using either the project or the default configuration.
   *
   * @param forProject true to use the project configuration, false to use the default one
   */
  public ProjectPrintOptions( boolean forProject) {
    if ( forProject ) {
      config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    }
    else {
      config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
    }
  }
  /**
   * Gets the bottommarg attribute of the PrintOptions object
   *
   * @return The bottommarg value
   */
  public int getBottomMargin() {
    int ret_val;

    try {
      // The stored value is in inches and is turned into points at 72 per inch, truncating; "1.5"
      // gives 108. An unparsable value falls back to one inch, 72 points.
      ret_val = (int) (Double.valueOf(config.getProperty("option.bottom", "1.0")).doubleValue() * 72);
    }
    catch (NumberFormatException e) {
      ret_val = 72;
    }
    return ret_val;
  }

  /**
   * Width and height come from separate inch values; both must parse or the whole result falls
   * back to LETTER. An empty default makes a missing key fail and take that fallback.
   */
  public Dimension getCustomDimension() {
    try {
      double v1 = Double.valueOf(config.getProperty("option.pagewidth", "")).doubleValue();
      double v2 = Double.valueOf(config.getProperty("option.pageheight", "")).doubleValue();
      // Inches to points, truncated: 8.5 by 11 gives 612 by 792.
      return new Dimension((int) (v1 * 72), (int) (v2 * 72));
    }
    catch (Exception e) {
      return LETTER;
    }
  }

  /**
   * Gets the footerAlignment attribute of the PrintOptions object
   *
   * @return The footerAlignment value
   */
  public String getFooterAlignment() {
    return config.getProperty("option.footerAlignment", LEFT_ALIGNMENT);
  }

  /**
   * Gets the footerText attribute of the PrintOptions object
   *
   * @return The footerText value
   */
  public String getFooterText() {
    return config.getProperty("option.footertext", "");
  }

  /**
   * Gets the headerAlignment attribute of the PrintOptions object
   *
   * @return The headerAlignment value
   */
  public String getHeaderAlignment() {
    return config.getProperty("option.headerAlignment", LEFT_ALIGNMENT);
  }

  /**
   * Gets the headerText attribute of the PrintOptions object
   *
   * @return The headerText value
   */
  public String getHeaderText() {
    return config.getProperty("option.headertext", "");
  }

  /**
   * Gets the leftmargin attribute of the PrintOptions object
   *
   * @return The leftmargin value
   */
  public int getLeftMargin() {
    int ret_val;

    try {
      ret_val = (int) (Double.valueOf(config.getProperty("option.left", "1.0")).doubleValue() * 72);
    }
    catch (NumberFormatException e) {
      ret_val = 72;
    }
    // The margin is clamped up to the printer minimum, so a configured 0.1 inch (7 points) becomes
    // 28 points with the 0.4 inch default minimum. Only left and top are clamped; right and bottom
    // are not.
    return Math.max(ret_val, getMinimalPrinterMargin());
  }

  /**
   * Gets the minimal printer margin for top and left margins
   *
   * @return The minimalPrinterMargin value
   */
  public int getMinimalPrinterMargin() {
    return getMinimalPrinterMargin(config.getProperty("printer.minMargin", "0.4"));
  }

  /**
   * Gets the pageHeight attribute of the PrintOptions object
   *
   * @return The pageHeight value
   */
  public int getPageHeight() {
    // Paper size is stored unrotated; width and height are swapped here for landscape, and
    // getPageWidth does the mirror swap, so both must stay consistent.
    Dimension dim = getPageDimension(config.getProperty("option.papersize", ""));
    if (isPagePortrait()) {
      return dim.height;
    }
    else {
      return dim.width;
    }
  }

  /**
   * Gets the pageWidth attribute of the PrintOptions object
   *
   * @return The pageWidth value
   */
  public int getPageWidth() {
    Dimension dim = getPageDimension(config.getProperty("option.papersize", ""));
    if (isPagePortrait()) {
      return dim.width;
    }
    else {
      return dim.height;
    }
  }

  /**
   * Gets the printerZoom attribute of the PrintOptions object
   *
   * @return The printerZoom value
   */
  public double getPrintZoom() {
    double ret_val;

    try {
      // Zoom is a plain factor, not a percentage; an unparsable value falls back to 1, no scaling.
      ret_val = Double.valueOf(config.getProperty("option.printzoom", "1.0")).doubleValue();
    }
    catch (NumberFormatException e) {
      ret_val = 1;
    }
    return ret_val;
  }

  /**
   * Gets the rightmargin attribute of the PrintOptions object
   *
   * @return The rightmargin value
   */
  public int getRightMargin() {
    int ret_val;

    try {
      ret_val = (int) (Double.valueOf(config.getProperty("option.right", "1.0")).doubleValue() * 72);
    }
    catch (NumberFormatException e) {
      ret_val = 72;
    }
    return ret_val;
  }

  /**
   * Gets the topmargin attribute of the PrintOptions object
   *
   * @return The topmargin value
   */
  public int getTopMargin() {
    int ret_val;

    try {
      ret_val = (int) (Double.valueOf(config.getProperty("option.top", "1.0")).doubleValue() * 72);
    }
    catch (NumberFormatException e) {
      ret_val = 72;
    }
    // Clamped to the printer minimum like the left margin.
    return Math.max(ret_val, getMinimalPrinterMargin());
  }

  /**
   * Description of the Method
   *
   * @return Returns true if the element fits to page
   */
  public boolean isFitToPage() {
    return PropertyUtil.getBoolean(config.getProperty("option.fittopage", "false"), false);
  }

  /**
   * Gets the pagePortrait attribute of the PrintOptions object
   *
   * @return The pagePortrait value
   */
  public boolean isPagePortrait() {
    return isPagePortrait(config.getProperty("option.orientation", "Portrait"));
  }

  /**
   * Description of the Method
   *
   * @return Returns true if the bounding box has to be printed.
   */
  public boolean toPrintBox() {
    return PropertyUtil.getBoolean(config.getProperty("option.boundingbox", "false"), false);
  }

  /**
   * Description of the Method
   *
   * @return Returns true if the empty pages has to be printed.
   */
  public boolean toPrintEmptyPages() {
    return PropertyUtil.getBoolean(config.getProperty("option.printempty", "false"), false);
  }

  /**
   * Description of the Method
   *
   * @return Returns true if the footer has to be printed.
   */
  public boolean toPrintFooter() {
    // Header and footer default to printed, unlike the other boolean options which default to
    // false.
    return PropertyUtil.getBoolean(config.getProperty("option.printfooter", "true"), true);
  }

  /**
   * Description of the Method
   *
   * @return Returns true if the header has to be printed.
   */
  public boolean toPrintHeader() {
    return PropertyUtil.getBoolean(config.getProperty("option.printheader", "true"), true);
  }

}
