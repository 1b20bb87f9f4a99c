package com.cyrenia.modules.gendoc.docgenerator.RTF;

import java.awt.Color;
import java.util.Vector;

/**
 * The colour table of an RTF document. Colours are added as the report asks for their codes, so
 * the table is complete when the header is written after the body; entry 0 is the automatic
 * colour and is never used for a given colour. With the generator's convertToBaseColors set,
 * every colour is replaced by the nearest of the sixteen base colours.
 */
public class RTFColorTable extends Vector
{
  static final Color[] BASE_COLORS = {
    new Color(0x00, 0x00, 0x00), new Color(0x00, 0x00, 0xFF), new Color(0x00, 0xFF, 0xFF),
    new Color(0x00, 0xFF, 0x00), new Color(0xFF, 0x00, 0xFF), new Color(0xFF, 0x00, 0x00),
    new Color(0xFF, 0xFF, 0x00), new Color(0xFF, 0xFF, 0xFF), new Color(0x00, 0x00, 0x80),
    new Color(0x00, 0x80, 0x80), new Color(0x00, 0x80, 0x00), new Color(0x80, 0x00, 0x80),
    new Color(0x80, 0x00, 0x00), new Color(0x80, 0x80, 0x00), new Color(0x80, 0x80, 0x80),
    new Color(0xC0, 0xC0, 0xC0)
  };

  private RTFReportGenerator m_reportGenerator;

  public RTFColorTable(RTFReportGenerator reportGenerator)
  {
    m_reportGenerator = reportGenerator;
  }

  /** The base colour closest to the given one. */
  static Color nearestBaseColor(Color color)
  {
    Color best = BASE_COLORS[0];
    int bestDist = Integer.MAX_VALUE;
    for (int i = 0; i < BASE_COLORS.length; i++)
    {
      int dr = color.getRed() - BASE_COLORS[i].getRed();
      int dg = color.getGreen() - BASE_COLORS[i].getGreen();
      int db = color.getBlue() - BASE_COLORS[i].getBlue();
      int dist = dr * dr + dg * dg + db * db;
      if (dist < bestDist)
      {
        bestDist = dist;
        best = BASE_COLORS[i];
      }
    }
    return best;
  }

  /** Table index of the colour (from 1), adding it when new. */
  int getColorIndex(Color color)
  {
    if (m_reportGenerator.convertToBaseColors)
      color = nearestBaseColor(color);
    Color rgb = new Color(color.getRed(), color.getGreen(), color.getBlue());
    int index = indexOf(rgb);
    if (index < 0)
    {
      addElement(rgb);
      index = size() - 1;
    }
    return index + 1;
  }

  /** The prefix followed by the colour's index, e.g. "\cf3"; empty for no colour. */
  public String getColorCodes(String prefix, Color color)
  {
    if (color == null)
      return new String();
    return prefix + String.valueOf(getColorIndex(color));
  }

  /**
   * A solid fill: full shading in the colour, written with the given shading, pattern foreground
   * and pattern background prefixes; empty for no colour.
   */
  public String getColorShadingCodes(String shadingPrefix, String foregroundPrefix, String backgroundPrefix, Color color)
  {
    if (color == null)
      return new String();
    String index = String.valueOf(getColorIndex(color));
    return shadingPrefix + "10000" + foregroundPrefix + index + backgroundPrefix + index;
  }

  public void writeColorTable(RTFContext context)
  {
    String table = "{\\colortbl;";
    for (int i = 0; i < size(); i++)
    {
      Color color = (Color)elementAt(i);
      table += "\\red" + String.valueOf(color.getRed())
             + "\\green" + String.valueOf(color.getGreen())
             + "\\blue" + String.valueOf(color.getBlue()) + ';';
    }
    context.println(table + "}");
  }
}
