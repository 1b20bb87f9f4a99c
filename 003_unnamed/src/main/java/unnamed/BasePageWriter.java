package unnamed;

import java.io.File;
import java.util.Date;

/**
 * Writer for HTML pages.
 */
public abstract class BasePageWriter implements PageWriter {

  public ResourceLookup messages;
  public HtmlLinkFormatter linkBuilder;
  public HtmlWriter writer;
  public DocModel taggedWriter;
  public HtmlPageSettings options;
  public DocletOptions configFlags;
  public String path = null;

  /**
   * Constructs a PageWriter from the collaborators held by the given context.
   */
  public BasePageWriter(final WriterContext context) {
    linkBuilder = context.getContext();
    writer = (HtmlWriter) context.getFormatter();
    messages = context.getSink();
    options = context.getLinkResolver();
    configFlags = context.getFilter();
    taggedWriter = context.getTracker();
  }

  /**
   * Write the html for closing the body tag.
   */
  public void writeBodyEnd() {
    writer.write("</BODY>");
  }

  /**
   * Write the html for closing the center tag.
   */
  public void writeCenterEnd() {
    writer.write("</CENTER>");
  }

  /**
   * Write the </HTML> tag.
   */
  public void writeHtmlEnd() {
    writer.write("</HTML>");
  }

  /**
   * Write the </HEAD> tag.
   */
  public void writeHeadEnd() {
    writer.write("</HEAD>");
  }

  /**
   * Write the </TITLE> tag.
   */
  public void writeTitleEnd() {
    writer.write("</TITLE>");
  }

  /**
   * Write the html page footer source.
   */
  public abstract void writePageFooter();

  /**
   * Output the html page header source.
   */
  public abstract void writePageHeader();

  /**
   * Return the current date as a string.
   */
  public String getCurrentDate() {
    // Uses Date.toString, so the format is fixed and the time zone is the local one.
    return new Date(System.currentTimeMillis()).toString();
  }

  /**
   * The path name of this page.
   */
  public String getPath() {
    return path;
  }

  /**
   * The path name of this page with any directories stripped away.
   */
  public String getFileName() {
    return getBaseName(path);
  }

  /**
   * Returns a data string with path information stripped away.
   */
  public String getBaseName(String path) {
    // Throws NullPointerException when path is null, e.g. when getFileName is called before
    // setPath.
    String baseName = new String(path);
    int lastIndex;
    // Only the platform separator is searched, so a "/" path on Windows keeps its directories.
    if ((lastIndex = baseName.lastIndexOf(File.separatorChar)) !=  -1) {
      baseName = baseName.substring(lastIndex + 1);
    }
    return baseName;
  }

  /**
   * Set the path name for this page, replacing spaces with underscores when configured.
   */
  public void setPath(String path) {
    // When the flag is set, spaces become underscores, e.g. "my page.html" becomes "my_page.html";
    // getPath then returns the changed form.
    if (configFlags.isSet()) {
      this.path = TextUtil.replace(path, " ", "_");
    } else {
      this.path = path;
    }
  }

  /**
   * Write the <BODY> tag.
   */
  public void writeBodyStartTag() {
    writer.write("<BODY BGCOLOR=\"white\">");
  }

  /**
   * Write the body tag with a single param.
   */
  public void writeBodyTag(String param) {
    writer.write(new StringBuffer("<BODY ").append(param).append(">").toString());
  }

  /**
   * Write the <CENTER> tag.
   */
  public void writeCenterStart() {
    writer.write("<CENTER>");
  }

  /**
   * Write the <HTML> tag.
   */
  public void writeHtmlStart() {
    writer.write("<HTML>");
  }

  /**
   * Write the <HEAD> tag.
   */
  public void writeHeadStart() {
    writer.write("<HEAD>");
  }

  /**
   * Write the <TITLE> tag.
   */
  public void writeTitleStart() {
    writer.write("<TITLE>");
  }
}
