/*
 * Keeps the report's distinct CSS font declarations in a Vector, where each entry's index becomes
 * its ID, "f" plus the index. Controls register a font and color while the template loads, and
 * output code later looks up the same pair to get its ID. writeFontTable prints one "#fN { ... }"
 * rule per entry. The constructor puts the base font at index 0, so the table is never empty.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

public class HTMLFontTable extends Vector
{

  static final String     BASE_FONT                   = "font-family: \"Helvetica\"; font-size: 10pt; ";
  static final String     FIXEDWIDTH_FAMILY           = "monospace";
  static final String     VARIABLEWIDTH_FAMILY        = "Arial, Helvetica, SansSerif";

  public HTMLFontTable()
  {
    addElement(BASE_FONT);
  }

  /**
   * This is a linear search for an exact string match; an unregistered font or color returns null,
   * so callers leave out the FONT wrapper. Calling nextElement before hasMoreElements relies on
   * the base entry always being present.
   */
  public String getFontID(Font font,Color fontColor)
  {
    String  strFontInfo   = getFontInfo(font,fontColor);
    if (strFontInfo == null)
      return null;
    int     fontNo        = -1;
    int     curNo         = 0;
    Enumeration           fontEnum      = elements();
    while (true)
    {
      String  aFontInfo  = (String)fontEnum.nextElement();
      if (strFontInfo.equals(aFontInfo))
      {
        fontNo  = curNo;
        break;
      }
      curNo++;
      if (fontEnum.hasMoreElements() == false)
        break;
    }
    if (fontNo < 0)
      return null;

    return "f" + String.valueOf(fontNo);
  }

  /**
   * Names containing "courier" or "monospace" become monospace; Arial, Helvetica and sans-serif
   * names become the variable-width list; any other name is kept. For example, Courier New 12 bold
   * in red gives font-family: "monospace"; font-size: 12pt; font-weight: bold; color: #FF0000;.
   */
  String    getFontInfo(Font font,Color fontColor)
  {
    String  fontFamily  = font.getName();
    String  familyLower = fontFamily.toLowerCase();
    if (familyLower.indexOf("courier")      >= 0   ||
        familyLower.indexOf(FIXEDWIDTH_FAMILY)      >= 0)
      fontFamily  = FIXEDWIDTH_FAMILY;
    else
      if (familyLower.indexOf("arial") >= 0         ||
          familyLower.indexOf("helvetica") >= 0     ||
          familyLower.indexOf("sans-serif") >= 0    ||
          familyLower.indexOf("sansserif") >= 0)
        fontFamily  = VARIABLEWIDTH_FAMILY;
      
    String  strFontInfo = "font-family: \"" + fontFamily + "\"; " +
                          "font-size: " + String.valueOf(font.getSize()) + "pt; ";
    int     fontStyle   = font.getStyle();
    if ((fontStyle & Font.ITALIC) != 0)
      strFontInfo += "font-style: italic; ";
    if ((fontStyle & Font.BOLD) != 0)
      strFontInfo += "font-weight: bold; ";
    String  colorCodes = HTMLContext.getColorCodes(fontColor);
    if (colorCodes.length() > 0)
      strFontInfo += "color: " + colorCodes + "; ";
    return strFontInfo;
  }

  /**
   * A null font is ignored; a duplicate declaration keeps its first index, so IDs never shift.
   */
  public void   registerFont(Font font,Color fontColor)
  {
    if (font == null)
      return;

    String          strFontInfo = getFontInfo(font,fontColor);
    Enumeration     fontEnum    = elements();
    while (fontEnum.hasMoreElements())
    {
      String          aFontInfo  = (String)fontEnum.nextElement();
      if (strFontInfo.equals(aFontInfo))
        return;
    }
    addElement(strFontInfo);
  }

  public void writeFontTable(HTMLContext context)
  {
    int     fontNo  = 0;
    Enumeration   fontEnum      = elements();
    while (true)
    {
      context.println("#f" + String.valueOf(fontNo) + " { " + (String)fontEnum.nextElement() + " }");
      fontNo++;
      if (fontEnum.hasMoreElements() == false)
        break;
    }
  }
}
