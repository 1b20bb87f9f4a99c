package unnamed;

/**
 * Writing page header, footer and path methods.
 */
public interface PageWriter {

  /**
   * Write the HTML page footer.
   */
  public void writePageFooter();

  /**
   * Write the HTML page header.
   */
  public void writePageHeader();

  /**
   * File path to write to.
   */
  public String getPath();
}
