/*
 * Describes a font whose name, size, bold and italic can each be left unassigned (null or -1), so
 * that value comes from an acting style's font. getAwtFont merges its own values with the style's
 * and falls back to sans-serif at size 8. setAwtFont goes the other way and keeps only what
 * differs from the style. replaceActingStyle and substituteActingStyle rebase the stored values
 * when the acting style changes.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.awt.Font;

/**
 * A Font class for the Document Generator interface. TmplFonts describe the same attributes as
 * Java's java.awt.Font class. However, TmplFont have a notion of "acting styles". If, for example,
 * a TmplFont is assigned an acting style of "Table Style", then undefined attributes in the TmplFont
 * are deferred to the parent style, "Table Style." In this way, multiple aspects of a font may be
 * chosen from multiple sources.
 *
 * @see TmplFontProperties
 */

public class TmplFont {
    private String m_fontName = null;
    private int m_fontSize = -1; // points
    private int m_fontBold = -1; // 0 => off; 1 => on; -1 => unassigned
    private int m_fontItalic = -1; // 0 => off; 1 => on; -1 => unassigned


    public TmplFont() {
    }


    public TmplFont(TmplFont source) {
        m_fontName = source.m_fontName;
        m_fontSize = source.m_fontSize;
        m_fontBold = source.m_fontBold;
        m_fontItalic = source.m_fontItalic;
    }


    public TmplFont(String fontName, int fontSize, boolean bold, boolean italic) {
        m_fontName = fontName;
        m_fontSize = fontSize;
        m_fontBold = (bold) ? 1 : 0;
        m_fontItalic = (italic) ? 1 : 0;
    }


    /**
     * Example: own size -1, bold 0, italic -1, with a style of size 12 and italic 1, gives a plain
     * italic font of size 12. An explicit bold 0 blocks the style's bold, and the style can only
     * add bold or italic.
     */
    public java.awt.Font getAwtFont(TmplStyle actingStyle) {
        String fontName = m_fontName;
        int fontSize = m_fontSize;
        int fontStyle = Font.PLAIN;
        if (m_fontBold > 0) fontStyle |= Font.BOLD;
        if (m_fontItalic > 0) fontStyle |= Font.ITALIC;

        if (actingStyle != null) {
            TmplFont styleFont = actingStyle.getTmplFont();
            if (fontName == null) fontName = styleFont.m_fontName;
            if (m_fontSize < 0) fontSize = styleFont.m_fontSize;
            if (m_fontBold < 0 && styleFont.m_fontBold > 0) fontStyle |= Font.BOLD;
            if (m_fontItalic < 0 && styleFont.m_fontItalic > 0) fontStyle |= Font.ITALIC;
        }
        if (fontName == null) fontName = Font.SANS_SERIF;
        // Also reached when both this font and the style leave the size unassigned.
        if (fontSize < 0) fontSize = 8;

        return new Font(fontName, fontStyle, fontSize);
    }


    public boolean isUndefined() {
        // True only when all four attributes are unassigned, meaning every one comes from the
        // acting style.
        return (m_fontName == null && m_fontSize < 0 && m_fontBold < 0 && m_fontItalic < 0);
    }


    void replaceActingStyle(TmplStyle newActingStyle, TmplStyle oldActingStyle) {
        TmplFont newActingFont = newActingStyle.getTmplFont();
        TmplFont oldActingFont = (oldActingStyle != null) ? oldActingStyle.getTmplFont() : new TmplFont();

        // Any attribute the new style defines becomes unassigned, even one set explicitly here.
        // Otherwise the own value stays, or the old style's value is copied so the look stays the
        // same. Example: own size -1, old style 10, new style -1 gives 10.
        m_fontName = (newActingFont.m_fontName != null) ? null : (m_fontName != null) ? m_fontName : oldActingFont.m_fontName;
        m_fontSize = (newActingFont.m_fontSize >= 0) ? -1 : (m_fontSize >= 0) ? m_fontSize : oldActingFont.m_fontSize;
        m_fontBold = (newActingFont.m_fontBold >= 0) ? -1 : (m_fontBold >= 0) ? m_fontBold : oldActingFont.m_fontBold;
        m_fontItalic = (newActingFont.m_fontItalic >= 0) ? -1 : (m_fontItalic >= 0) ? m_fontItalic : oldActingFont.m_fontItalic;
    }


    public void setAwtFont(java.awt.Font font, TmplStyle actingStyle) {
        m_fontName = font.getName();
        m_fontSize = font.getSize();
        m_fontBold = (font.getStyle() & Font.BOLD) != 0 ? 1 : 0;
        m_fontItalic = (font.getStyle() & Font.ITALIC) != 0 ? 1 : 0;

        TmplFont styleFont = (actingStyle != null) ? actingStyle.getTmplFont() : null;
        if (styleFont != null) {
            if (m_fontName.equals(styleFont.m_fontName)) m_fontName = null;
            if (m_fontSize == styleFont.m_fontSize) m_fontSize = -1;
            // Bold and italic are compared as on or off, so a style value of -1 counts as off; a
            // plain font against such a style clears bold to -1.
            if ((m_fontBold > 0 ? 1 : 0) == (styleFont.m_fontBold > 0 ? 1 : 0)) m_fontBold = -1;
            if ((m_fontItalic > 0 ? 1 : 0) == (styleFont.m_fontItalic > 0 ? 1 : 0)) m_fontItalic = -1;
        }
    }


    void substituteActingStyle(TmplStyle newActingStyle) {
        TmplFont newActingFont = newActingStyle.getTmplFont();

        // Raw values are compared, unlike setAwtFont, so an own bold 0 against a style bold of -1
        // is kept.
        if (m_fontName != null && m_fontName.equals(newActingFont.m_fontName)) m_fontName = null;
        if (m_fontSize == newActingFont.m_fontSize) m_fontSize = -1;
        if (m_fontBold == newActingFont.m_fontBold) m_fontBold = -1;
        if (m_fontItalic == newActingFont.m_fontItalic) m_fontItalic = -1;
    }
}
