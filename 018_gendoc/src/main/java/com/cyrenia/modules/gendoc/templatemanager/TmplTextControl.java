/*
 * Defines the shared font, colour, underline, strikethrough, HTML-tag and hyperlink settings of
 * text controls, stored as overrides on top of the control's acting style. Underline and
 * strikethrough use -1 for "inherit", font colour uses null, and the setters collapse any value
 * equal to the acting style's back to that marker, so only real differences are stored. Getters
 * resolve an override first and fall back to the acting style. parseTag reads these settings from
 * a template and writeTags writes them back. Changing the acting style either clears the overrides
 * or re-checks them against the new style.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;

public abstract class TmplTextControl extends TmplControl implements TmplFontProperties {

    private TmplFont m_tmplFont;
    private int m_underline;
    private int m_strikethrough;
    private TmplColor m_fontColor;
    private boolean m_honorHTMLTags;
    private String m_hrefExpr = new String();
    private int m_hrefType = 0;

    public TmplTextControl(TmplControlContainer owner) {
        super(owner);
        m_tmplFont = new TmplFont();
        m_underline = -1;
        m_strikethrough = -1;
        m_fontColor = null;
        m_honorHTMLTags = false;
    }

    /**
     * Copies the source control's settings. The font gets its own TmplFont copy, but the colour
     * object is the same TmplColor instance as in the source.
     */
    TmplTextControl(TmplTextControl source) {
        super(source);
        m_tmplFont = new TmplFont(source.m_tmplFont);
        m_underline = source.m_underline;
        m_strikethrough = source.m_strikethrough;
        m_fontColor = source.m_fontColor;
        m_honorHTMLTags = source.m_honorHTMLTags;
        m_hrefExpr = new String(source.m_hrefExpr);
        m_hrefType = source.m_hrefType;
    }

    public Font getFont() {
        // Passes the acting style so TmplFont can fill in any font parts that this control does
        // not set itself.
        return m_tmplFont.getAwtFont(m_actingStyle);
    }

    public Color getFontColor() {
        if (m_fontColor == null) {
            // A null colour means no override, so the acting style's colour applies, or null when
            // there is no style.
            return m_actingStyle != null ? m_actingStyle.getFontColor() : null;
        }
        return m_fontColor.getAwtColor();
    }

    public String getHRefExpr() {
        return m_hrefExpr;
    }

    public int getHRefType() {
        return m_hrefType;
    }

    public boolean getHonorHTMLTags() {
        return m_honorHTMLTags;
    }

    public boolean getStrikethrough() {
        // Tri-state: -1 inherits, 0 is off, 1 is on. For example, a stored 0 returns false even if
        // the style has strikethrough.
        if (m_strikethrough >= 0) {
            return m_strikethrough > 0;
        }
        return m_actingStyle != null
                ? m_actingStyle.getStrikethrough()
                : false;
    }

    public int getUnderline() {
        if (m_underline >= 0) {
            return m_underline;
        }
        // With no override and no acting style, the result is 0, which writeTags treats as no
        // underline.
        return m_actingStyle != null ? m_actingStyle.getUnderline() : 0;
    }

    /**
     * Returns true when the current lexeme is one of this class's property names and its value has
     * been consumed. Otherwise it hands the lexeme to the superclass.
     */
    boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException {
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("FONT")) {
            setFont(reader.parseFontValue());
            return true;
        }
        if (lexeme.equals("FONT_COLOR")) {
            m_fontColor = reader.parseColorValue();
            return true;
        }
        if (lexeme.equals("UNDERLINE")) {
            m_underline = reader.parseUnderlineValue();
            return true;
        }
        if (lexeme.equals("STRIKETHROUGH")) {
            // Stored as 1 or 0 rather than -1, so a strikethrough read from a template always
            // counts as an explicit override.
            m_strikethrough = reader.parseBooleanValue() ? 1 : 0;
            return true;
        }
        if (lexeme.equals("HONOR_HTML_TAGS")) {
            m_honorHTMLTags = reader.parseBooleanValue();
            return true;
        }
        if (lexeme.equals("HREF_EXPR")) {
            // Trimmed here as in setHRefExpr, so an expression made only of whitespace ends up
            // empty and is not written back by writeTags.
            m_hrefExpr = reader.parseStringValue().trim();
            return true;
        }
        if (lexeme.equals("HREF_IS_URL")) {
            m_hrefType = reader.parseHRefType();
            return true;
        }
        return super.parseTag(reader);
    }

    protected void replaceActingStyle(TmplStyle newActingStyle, boolean recursive) {
        // A blank TmplStyle stands in for a missing old style, so TmplFont always gets a non-null
        // style to compare against.
        TmplStyle oldActingStyle = m_actingStyle != null ? m_actingStyle : new TmplStyle();
        m_tmplFont.replaceActingStyle(newActingStyle, oldActingStyle);
        // Drops every colour, underline and strikethrough override, so after the switch they all
        // come from the new style.
        m_fontColor = null;
        m_underline = -1;
        m_strikethrough = -1;
        super.replaceActingStyle(newActingStyle, recursive);
    }

    public void setFont(Font font) {
        m_tmplFont.setAwtFont(font, m_actingStyle);
    }

    public void setFontColor(Color color) {
        m_fontColor = new TmplColor(color);
        // If the new colour matches the acting style's own colour, the override is discarded and
        // the field goes back to null (inherit).
        if (m_actingStyle != null && m_actingStyle.m_fontColor.equals(m_fontColor)) {
            m_fontColor = null;
        }
    }

    public void setHRefExpr(String hrefExpr) {
        m_hrefExpr = hrefExpr != null ? hrefExpr.trim() : new String();
    }

    public void setHRefType(int hrefType) {
        m_hrefType = hrefType;
    }

    public void setHonorHTMLTags(boolean value) {
        m_honorHTMLTags = value;
    }

    public void setStrikethrough(boolean value) {
        // Setting the value the style already has stores -1 rather than 1 or 0, so a later style
        // change is still inherited.
        if (m_actingStyle != null && value == m_actingStyle.getStrikethrough()) {
            m_strikethrough = -1;
        } else {
            m_strikethrough = value ? 1 : 0;
        }
    }

    public void setUnderline(int underline) {
        // Keeps the value when it is negative, when there is no style, or when it differs from the
        // style's underline. For example, with a style underline of 1, setUnderline(1) stores -1
        // and setUnderline(2) stores 2.
        m_underline = (underline < 0)
                || m_actingStyle == null
                || (underline != m_actingStyle.getUnderline())
                ? underline : -1;
    }

    /**
     * Unlike replaceActingStyle, this keeps the overrides but passes each one through its setter
     * again, so any override that now equals the new style's value collapses to inherit.
     */
    protected void substituteActingStyle(TmplStyle tmplStyle) {
        super.substituteActingStyle(tmplStyle);
        m_tmplFont.substituteActingStyle(tmplStyle);
        if (m_fontColor != null) {
            setFontColor(m_fontColor.getAwtColor());
        }
        if (m_underline >= 0) {
            setUnderline(m_underline);
        }
        if (m_strikethrough >= 0) {
            setStrikethrough(m_strikethrough > 0);
        }
    }

    void writeTags(TmplWriter writer) {
        super.writeTags(writer);

        // With no formatting styles, the resolved values are written, and default values are left
        // out: black colour, underline 0 and no strikethrough. Otherwise only the stored overrides
        // are written.
        if (getFormattingStyles().isEmpty()) {
            writer.writeFontValue(getFont(), "FONT");
            Color color = getFontColor();
            if (color != null && !color.equals(Color.black)) {
                writer.writeColorValue(new TmplColor(color), "FONT_COLOR");
            }
            if (getUnderline() != 0) {
                writer.writeUnderlineValue(getUnderline(), "UNDERLINE");
            }
            if (getStrikethrough()) {
                writer.writeBooleanValue(true, "STRIKETHROUGH");
            }
        } else {
            if (!m_tmplFont.isUndefined()) {
                writer.writeFontValue(getFont(), "FONT");
            }
            // m_fontColor may be null here, and writeColorValue then writes nothing.
            writer.writeColorValue(m_fontColor, "FONT_COLOR");
            if (m_underline >= 0) {
                writer.writeUnderlineValue(m_underline, "UNDERLINE");
            }
            if (m_strikethrough >= 0) {
                writer.writeBooleanValue(m_strikethrough > 0, "STRIKETHROUGH");
            }
        }

        // Each of the last three properties is written only when it differs from the constructor's
        // default: false, empty, and 0.
        if (m_honorHTMLTags) {
            writer.writeBooleanValue(m_honorHTMLTags, "HONOR_HTML_TAGS");
        }
        if (m_hrefExpr.length() > 0) {
            writer.writeStringValue(m_hrefExpr, "HREF_EXPR");
        }
        if (m_hrefType != 0) {
            writer.writeHRefTypeValue(m_hrefType, "HREF_IS_URL");
        }
    }
}
