/*
 * Wraps an AWT Color that may be null, with null meaning no color set. Equality and hashing go by
 * the wrapped color, so two TmplColor objects with equal colors, or both null, are equal and hash
 * alike; isBlack is false when no color is set.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.awt.Color;

public class TmplColor
{
    private Color m_color;

    // <Constructors/> ------------------------------------------------------

    public TmplColor()
    {
        m_color = null;
    }

    public TmplColor(Color color)
    {
        m_color = color;
    }

    // <Overriden/> ------------------------------------------------------

    public boolean equals(Object obj)
    {
        if (!(obj instanceof TmplColor))
            return false;
        TmplColor tmplColor = (TmplColor)obj;
        // Two null colors are equal; hashCode agrees with equals.
        return m_color == null ?
            tmplColor.m_color == null :
            m_color.equals(tmplColor.m_color);
    }

    public int hashCode()
    {
        return m_color == null ? 0 : m_color.hashCode();
    }

    public Color getAwtColor()  { return m_color; }
    public boolean isBlack()    { return m_color != null && m_color.equals(Color.black); }
    public boolean isNull()     { return m_color == null; }

}
