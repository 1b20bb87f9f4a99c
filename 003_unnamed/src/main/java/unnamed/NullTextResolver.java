package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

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

  public void storeElementText(RwiElement paramRwiElement, String paramString1, String paramString2)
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

  public String lookupText(String paramString1, String paramString2, boolean paramBoolean) {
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

  public String resolveTextIn(String paramString1, String paramString2, String paramString3) {
    return null;
  }

  public String elementLink(RwiElement paramRwiElement, String paramString1, String paramString2)
  {
    return null;
  }

  public String linkText(String paramString1, String paramString2, String paramString3) {
    return null;
  }

  public String resolveTextPath(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return null;
  }

  public String elementRef(RwiElement paramRwiElement, String paramString) {
    return null;
  }

  public String getAnchor(String paramString) {
    return null;
  }

  public String formatHeading(String paramString1, String paramString2) {
    return null;
  }

  public String refTextPath(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return null;
  }

  public String elementTitle(RwiElement paramRwiElement, String paramString1, String paramString2)
  {
    return null;
  }

  public String formatSummary(String paramString1, String paramString2) {
    return null;
  }

  public String titleTextIn(String paramString1, String paramString2, String paramString3) {
    return null;
  }
}
