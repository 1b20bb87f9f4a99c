/*
 * Turns a template BorderStyle into inline CSS border declarations and keeps a color for each
 * side. The constructor gives all four sides the same color. changeSegments can restyle and
 * recolor each side that carries a given style. makeBorderCodes then emits either a single
 * shorthand border declaration or four per-side declarations.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;

import java.awt.Color;

public class HTMLBorderStyle extends BorderStyle 
{
  private HTMLReportGenerator   m_reportGenerator;
  private Color           m_leftColor       = null;
  private Color           m_rightColor      = null;
  private Color           m_topColor        = null;
  private Color           m_bottomColor     = null;

  public HTMLBorderStyle(BorderStyle borderStyle,
                      Color        borderColor,
                      HTMLReportGenerator repGen)
  {
    super(borderStyle);
    m_reportGenerator = repGen;
    m_bottomColor = borderColor;
    m_topColor    = borderColor;
    m_rightColor  = borderColor;
    m_leftColor   = borderColor;
  }

  /**
   * Each side whose style equals oldStyle gets newStyle and newColor; sides with any other style
   * keep both.
   */
  void changeSegments(int oldStyle, int newStyle,Color newColor)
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

  /**
   * Builds one declaration, for example "border-left:double #FF0000;" for style 2 and red; with a
   * null or black color the color part is left out, as in "border:solid;".
   */
  String      getSegCodes(String segName, int style, Color color)
  {
    String  segCodes = segName + ':' + getStyleCodes(style);
    String  colorCodes = HTMLContext.getColorCodes(color);
    if (colorCodes.length() > 0)
      segCodes += ' ' + colorCodes;
    segCodes += ';';
    return segCodes; 
  }

  /**
   * Style 1 maps to solid thin, 3 to solid and 2 to double; any other value maps to none.
   */
  String      getStyleCodes(int style)
  {
    String  styleCodes;

    switch(style)
    {
      case 1:
        styleCodes = "solid thin";
        break;
      case 3:
        styleCodes = "solid";
        break;
      case 2:
        styleCodes = "double";
        break;
      default:
        styleCodes = "none";
    }
    return styleCodes; 
  }

  String      makeBorderCodes()
  {
    String  borderCodes;

    // Colors are compared by reference, which holds after the constructor because it assigns the
    // same object to every side.
    if (isComplex() == false   && 
        m_leftColor == m_topColor     && 
        m_leftColor == m_rightColor   && 
        m_leftColor == m_bottomColor)
    {
      borderCodes = getSegCodes("border",m_leftStyle,m_leftColor);
    }
    else
    {
      borderCodes = getSegCodes("border-left",m_leftStyle,m_leftColor) + 
                  getSegCodes("border-right",m_rightStyle,m_rightColor) + 
                  getSegCodes("border-top",m_topStyle,m_topColor) + 
                  getSegCodes("border-bottom",m_bottomStyle,m_bottomColor);
    }
    return borderCodes;
  }

}
