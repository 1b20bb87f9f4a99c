/*
 * Page writer for stylesheet.css. The header emits the Style_Sheet_Contents marker block and the
 * footer writes nothing, all through the HtmlWriter passed in.
 */
package unnamed;

public class StylesheetPage implements PageWriter {
  public HtmlWriter page;
  public StylesheetPage(HtmlWriter writer) {
    page = writer;
  }
//------------------------------------------------------------------------------
  public void writePageFooter() {
  }
//------------------------------------------------------------------------------
  public void writePageHeader() {
    page.writeStartMarker("Style_Sheet_Contents");
  }
//------------------------------------------------------------------------------
  public String getPath() {
    return "stylesheet.css";
  }
}
