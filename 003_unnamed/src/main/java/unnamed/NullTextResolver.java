/*
 * Implements HtmlLinkFormatter with fixed empty results and keeps no state. getOutputName,
 * getElementName and getClassLink return empty strings, and hasSummary returns false. Every other
 * query, from member names and paths to each href, anchor, heading and summary builder, returns
 * null, and registerElement does nothing. Callers must therefore accept null wherever a string or
 * array would normally come back.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Link formatter for printed documentation: registers nothing and makes no links.
 */
public class NullTextResolver
  implements HtmlLinkFormatter
{
  public String getOutputName()
  {
    return "";
  }

  public String getElementName(RwiElement el) {
    return "";
  }

  public String getClassLink(String typeName) {
    return "";
  }

  /**
   * Ignores the registration, so later lookups for the element still return empty strings or null.
   */
  public void registerElement(RwiElement el, String filePath, String outputName)
  {
  }

  public boolean hasSummary(RwiElement el) {
    return false;
  }

  /**
   * Returns null rather than an empty array, so iterating the result directly would throw a
   * NullPointerException.
   */
  public String[] getMemberNames(RwiElement el) {
    return null;
  }

  public String getElementTitle(RwiElement el) {
    return null;
  }

  public String filePath(String path, String fileName, boolean replaceDots) {
    return null;
  }

  public String getElementPath(RwiElement el) {
    return null;
  }

  public String getIndexName() {
    return null;
  }

  /**
   * Like every link, href and heading builder below, this returns null rather than echoing the
   * given text.
   */
  public String getLinkFor(RwiElement el, String text) {
    return null;
  }

  public String formatLink(String href, String text) {
    return null;
  }

  public String memberHrefInPackage(String path1, String path2, String text) {
    return null;
  }

  public String targetedElementHref(RwiElement el, String innerTarget, String text)
  {
    return null;
  }

  public String targetedHref(String path, String innerTarget, String text) {
    return null;
  }

  public String targetedHrefInPackage(String path, String innerPath1, String innerPath2, String text)
  {
    return null;
  }

  public String elementHref(RwiElement el, String text) {
    return null;
  }

  public String getAnchor(String text) {
    return null;
  }

  public String formatHeading(String id, String text) {
    return null;
  }

  public String onClickHref(String javascript, String classHref, String absoluteHref, String text)
  {
    return null;
  }

  public String elementTargetHref(RwiElement el, String innerTarget, String text)
  {
    return null;
  }

  public String formatSummary(String id, String text) {
    return null;
  }

  public String targetHrefInPackage(String path, String innerTarget, String text) {
    return null;
  }
}
