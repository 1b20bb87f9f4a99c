package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;

/**
 * Border style that can carry a colour for each side and writes the RTF border control words of
 * paragraphs, characters, table rows and table cells.
 */
public class RTFBorderStyle extends BorderStyle
{
  private RTFReportGenerator m_reportGenerator;
  private Color m_leftColor;
  private Color m_rightColor;
  private Color m_topColor;
  private Color m_bottomColor;

  public RTFBorderStyle(BorderStyle borderStyle, Color borderColor, RTFReportGenerator repGen)
  {
    super(borderStyle);
    m_reportGenerator = repGen;
    m_leftColor = m_rightColor = m_topColor = m_bottomColor = borderColor;
  }

  /**
   * Width in twips a border of the given style takes: 10 for single, 30 for double (two lines and
   * the gap) and for solid (a thick line), 0 for none.
   */
  static int getBorderWidth(int style)
  {
    switch (style)
    {
      case 1:
        return 10;
      case 2:
      case 3:
        return 30;
      default:
        return 0;
    }
  }

  /**
   * Every side whose style equals oldStyle gets newStyle and newColor.
   */
  void changeSegments(int oldStyle, int newStyle, Color newColor)
  {
    if (m_leftStyle == oldStyle)
    {
      m_leftStyle = newStyle;
      m_leftColor = newColor;
    }
    if (m_rightStyle == oldStyle)
    {
      m_rightStyle = newStyle;
      m_rightColor = newColor;
    }
    if (m_topStyle == oldStyle)
    {
      m_topStyle = newStyle;
      m_topColor = newColor;
    }
    if (m_bottomStyle == oldStyle)
    {
      m_bottomStyle = newStyle;
      m_bottomColor = newColor;
    }
  }

  /** Line kind and width of one style. */
  static String getStyleCodes(int style)
  {
    switch (style)
    {
      case 1:
        return "\\brdrs\\brdrw10";
      case 2:
        return "\\brdrdb\\brdrw10";
      case 3:
        return "\\brdrs\\brdrw30";
      default:
        return "\\brdrnone";
    }
  }

  /** One side: its prefix, line, colour and the space between border and text in points. */
  private String getSegCodes(String prefix, int style, Color color, double spacing)
  {
    if (style == BS_NONE)
      return new String();
    String codes = prefix + getStyleCodes(style);
    codes += m_reportGenerator.m_colorTable.getColorCodes("\\brdrcf", color);
    if (spacing > 0)
      codes += "\\brsp" + String.valueOf(MiscUtils.ptToTwips(spacing));
    return codes;
  }

  String makeParBorderCodes()
  {
    return makeParBorderCodes(0.0d, 0.0d, 0.0d, 0.0d);
  }

  /** Paragraph borders with the given padding of each side, in points. */
  String makeParBorderCodes(double left, double right, double top, double bottom)
  {
    return getSegCodes("\\brdrt", m_topStyle, m_topColor, top)
         + getSegCodes("\\brdrl", m_leftStyle, m_leftColor, left)
         + getSegCodes("\\brdrb", m_bottomStyle, m_bottomColor, bottom)
         + getSegCodes("\\brdrr", m_rightStyle, m_rightColor, right);
  }

  /** A character border is a box; it is drawn when any side has a line. */
  String makeCharBorderCodes()
  {
    int style = getStyle();
    if (style == BS_NONE)
      return new String();
    Color color = m_leftColor != null ? m_leftColor : m_topColor;
    return getSegCodes("\\chbrdr", style, color, 0.0d);
  }

  String makeCellBorderCodes()
  {
    return getSegCodes("\\clbrdrt", m_topStyle, m_topColor, 0.0d)
         + getSegCodes("\\clbrdrl", m_leftStyle, m_leftColor, 0.0d)
         + getSegCodes("\\clbrdrb", m_bottomStyle, m_bottomColor, 0.0d)
         + getSegCodes("\\clbrdrr", m_rightStyle, m_rightColor, 0.0d);
  }

  /** Outer row borders and the inside horizontal and vertical rules of a table row. */
  String makeRowBorderCodes(int horzInsideStyle, int vertInsideStyle)
  {
    return getSegCodes("\\trbrdrt", m_topStyle, m_topColor, 0.0d)
         + getSegCodes("\\trbrdrl", m_leftStyle, m_leftColor, 0.0d)
         + getSegCodes("\\trbrdrb", m_bottomStyle, m_bottomColor, 0.0d)
         + getSegCodes("\\trbrdrr", m_rightStyle, m_rightColor, 0.0d)
         + getSegCodes("\\trbrdrh", horzInsideStyle, m_topColor, 0.0d)
         + getSegCodes("\\trbrdrv", vertInsideStyle, m_leftColor, 0.0d);
  }
}
