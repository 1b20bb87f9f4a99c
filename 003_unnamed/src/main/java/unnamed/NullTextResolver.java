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

  public String getElementName(RwiElement paramRwiElement) {
    return "";
  }

  public String getClassLink(String paramString) {
    return "";
  }

  public void registerElement(RwiElement paramRwiElement, String paramString1, String paramString2)
  {
  }

  public boolean hasSummary(RwiElement paramRwiElement) {
    return false;
  }

  public String[] getMemberNames(RwiElement paramRwiElement) {
    return null;
  }

  public String getElementTitle(RwiElement paramRwiElement) {
    return null;
  }

  public String filePath(String paramString1, String paramString2, boolean paramBoolean) {
    return null;
  }

  public String getElementPath(RwiElement paramRwiElement) {
    return null;
  }

  public String getIndexName() {
    return null;
  }

  public String getLinkFor(RwiElement paramRwiElement, String paramString) {
    return null;
  }

  public String formatLink(String paramString1, String paramString2) {
    return null;
  }

  public String memberHrefInPackage(String paramString1, String paramString2, String paramString3) {
    return null;
  }

  public String targetedElementHref(RwiElement paramRwiElement, String paramString1, String paramString2)
  {
    return null;
  }

  public String targetedHref(String paramString1, String paramString2, String paramString3) {
    return null;
  }

  public String targetedHrefInPackage(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return null;
  }

  public String elementHref(RwiElement paramRwiElement, String paramString) {
    return null;
  }

  public String getAnchor(String paramString) {
    return null;
  }

  public String formatHeading(String paramString1, String paramString2) {
    return null;
  }

  public String onClickHref(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return null;
  }

  public String elementTargetHref(RwiElement paramRwiElement, String paramString1, String paramString2)
  {
    return null;
  }

  public String formatSummary(String paramString1, String paramString2) {
    return null;
  }

  public String targetHrefInPackage(String paramString1, String paramString2, String paramString3) {
    return null;
  }
}
