package com.cyrenia.together.util.printer;

/**
 * This interface should be implement by Browser elements to provide specific print info (used in header and footer)
 */
public interface PrintInfoProvider {

  /**
   * Returns element name
   */
  public String getElementName();

  /**
   * Returns header text
   */
  public String getHeaderText();

  /**
   * Returns footer text
   */
  public String getFooterText();

}
