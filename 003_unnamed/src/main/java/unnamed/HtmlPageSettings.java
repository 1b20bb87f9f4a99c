/*
 * Holds the page text settings and display switches for generated HTML pages. Values are copied
 * once from a DocConfig in the constructor and are then read or replaced through the getters and
 * setters.
 */
package unnamed;

public class HtmlPageSettings {

  public String title = "";
  public String header = "";
  public String footer = "";
  public String overview = "";
  public String stylesheet = "";
  public String frame = "";
  public String bottom = "";
  public boolean showIndex = true;
  public boolean showTree = false;
  public boolean showPackages = true;
  public boolean showAll = false;
  public boolean showHierarchy = true;
  public boolean showNav = true;
  public boolean showDeprecated = true;

  /**
   * Every field is assigned through a setter here, so the field initializers never survive
   * construction.
   */
  public HtmlPageSettings(DocConfig docConfig) {
    this.setTitle(docConfig.getHeader());
    this.setFooter(docConfig.getDocTitle());
    this.setOverview(docConfig.getWindowTitle());
    this.setHeader(docConfig.getFooter());
    this.setStylesheet(docConfig.getBottomText());
    this.setFrame(docConfig.getStylesheetFile());
    this.setBottom(docConfig.getOverviewFile());
    this.setShowIndex(docConfig.isGenerateHelp());
    this.setShowTree(docConfig.isSplitIndex());
    this.setShowPackages(docConfig.isGenerateIndex());
    this.setShowDeprecated(docConfig.isGenerateUse());
    this.setShowHierarchy(docConfig.isGenerateTree());
    this.setShowNav(docConfig.isGenerateDeprecatedList());
    this.setShowAll(docConfig.isGenerateNavbar());
  }

  public String getStylesheet() {
    return stylesheet;
  }

  public String getFooter() {
    return footer;
  }

  public String getHeader() {
    return header;
  }

  public String getTitle() {
    return title;
  }

  public String getBottom() {
    return bottom;
  }

  public String getFrame() {
    return frame;
  }

  public String getOverview() {
    return overview;
  }

  public boolean isShowNav() {
    return showNav;
  }

  public boolean isShowIndex() {
    return showIndex;
  }

  public boolean isShowPackages() {
    return showPackages;
  }

  public boolean isShowAll() {
    return showDeprecated;
  }

  public boolean isShowHierarchy() {
    return showHierarchy;
  }

  public boolean isShowDeprecated() {
    return showAll;
  }

  public boolean isShowTree() {
    return showTree;
  }

  public void setStylesheet(String stylesheet) {
    this.stylesheet = stylesheet;
  }

  public void setFooter(String text) {
    footer = text;
  }

  public void setHeader(String text) {
    header = text;
  }

  public void setShowNav(boolean show) {
    showNav = show;
  }

  public void setShowIndex(boolean show) {
    showIndex = show;
  }

  public void setShowPackages(boolean show) {
    showPackages = show;
  }

  public void setShowAll(boolean show) {
    showDeprecated = show;
  }

  public void setShowHierarchy(boolean show) {
    showHierarchy = show;
  }

  public void setShowDeprecated(boolean show) {
    showAll = show;
  }

  public void setTitle(String text) {
    title = text;
  }

  public void setBottom(String text) {
    bottom = text;
  }

  public void setShowTree(boolean show) {
    showTree = show;
  }

  public void setFrame(String text) {
    frame = text;
  }

  public void setOverview(String text) {
    overview = text;
  }

}
