/*
 * Stand-in for com.klg.jclass.page.render.StringRender of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Vector;

/**
 * A run of text in one text style. Its location is the start of its baseline; it measures itself
 * with the graphics it was made for and can be split between words (or anywhere, when forced)
 * to fit a line.
 */
public class StringRender extends Render implements Splitable {

    /** Size ratio of sub- and superscript text. */
    public static final float SCRIPT_RATIO = 0.75f;

    protected String text;
    protected JCTextStyle style;
    protected FontRenderContext context;
    /** End of the first part of the last split, and the width it was made for. */
    protected int splitIndex = -1;
    protected JCUnit.Measure splitWidth;

    public StringRender(Graphics2D g, String text, JCTextStyle style) {
        this.text = text == null ? "" : text;
        this.style = style;
        this.context = g != null ? g.getFontRenderContext() : new FontRenderContext(null, true, true);
        measure();
    }

    protected StringRender(StringRender model, String text, double x) {
        this.text = text;
        this.style = model.style;
        this.context = model.context;
        this.origin = new JCUnit.Point(model.origin.units, x, model.origin.y);
        this.layoutStatus = model.layoutStatus;
        measure();
    }

    public String getText() {
        return text;
    }

    public JCTextStyle getStyle() {
        return style;
    }

    public boolean isAtomic() {
        return false;
    }

    /** The font text of this style is drawn in, smaller for sub- and superscripts. */
    protected Font getDrawFont() {
        Font font = style.getFont();
        if (style.getBaselineOffset() != JCTextStyle.BASELINE_NORMAL) {
            font = font.deriveFont(font.getSize2D() * SCRIPT_RATIO);
        }
        return font;
    }

    protected double widthOf(String s) {
        return s.length() == 0 ? 0.0 : getDrawFont().getStringBounds(s, context).getWidth();
    }

    protected void measure() {
        LineMetrics lm = getDrawFont().getLineMetrics(text.length() == 0 ? " " : text, context);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, widthOf(text), lm.getAscent() + lm.getDescent());
    }

    protected static String trimRight(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /** The width without trailing white space. */
    public JCUnit.Measure getTrimWidth(Graphics2D g) {
        return new JCUnit.Measure(JCUnit.POINTS, widthOf(trimRight(text)));
    }

    public void trimTrailingWhitespace() {
        text = trimRight(text);
        measure();
    }

    protected char decimalSeparator() {
        return new DecimalFormatSymbols().getDecimalSeparator();
    }

    public boolean hasDecimal() {
        return text.indexOf(decimalSeparator()) >= 0;
    }

    /** Distance from the start of the text to its decimal separator (the whole width without one). */
    public JCUnit.Measure getDecimalPosition() {
        int i = text.indexOf(decimalSeparator());
        return new JCUnit.Measure(JCUnit.POINTS, widthOf(i < 0 ? text : text.substring(0, i)));
    }

    /** One render per word (white space dropped), each placed where it stands in this text. */
    public List splitIntoWords() {
        Vector words = new Vector();
        double x0 = JCUnit.getAs(origin.units, JCUnit.POINTS, origin.x);
        int i = 0;
        int n = text.length();
        while (i < n) {
            while (i < n && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            int start = i;
            while (i < n && !Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            if (i > start) {
                double x = x0 + widthOf(text.substring(0, start));
                words.addElement(new StringRender(this, text.substring(start, i), JCUnit.getAs(JCUnit.POINTS, origin.units, x)));
            }
        }
        return words;
    }

    /** Largest break between words whose text before it (trailing space ignored) fits. */
    protected int wordBreak(double width) {
        int best = 0;
        int n = text.length();
        for (int i = 1; i <= n; i++) {
            boolean boundary = i == n || (Character.isWhitespace(text.charAt(i - 1)) && !Character.isWhitespace(text.charAt(i)));
            if (boundary) {
                if (widthOf(trimRight(text.substring(0, i))) <= width) {
                    best = i;
                } else {
                    break;
                }
            }
        }
        return best;
    }

    /** Largest break anywhere that fits, at least one character. */
    protected int charBreak(double width) {
        int best = Math.min(1, text.length());
        for (int i = 2; i <= text.length(); i++) {
            if (widthOf(text.substring(0, i)) <= width) {
                best = i;
            } else {
                break;
            }
        }
        return best;
    }

    public Render splitBefore(Graphics2D g, JCUnit.Measure width) {
        splitIndex = wordBreak(width.getAs(JCUnit.POINTS));
        splitWidth = (JCUnit.Measure) width.clone();
        return new StringRender(this, text.substring(0, splitIndex), origin.x);
    }

    public Render forceSplit(Graphics2D g, JCUnit.Measure width) {
        splitIndex = charBreak(width.getAs(JCUnit.POINTS));
        splitWidth = (JCUnit.Measure) width.clone();
        return new StringRender(this, text.substring(0, splitIndex), origin.x);
    }

    public Render splitAfter(Graphics2D g, JCUnit.Measure width) {
        if (splitWidth == null || !splitWidth.equals(width)) {
            splitIndex = wordBreak(width.getAs(JCUnit.POINTS));
            splitWidth = (JCUnit.Measure) width.clone();
        }
        return new StringRender(this, text.substring(splitIndex), origin.x);
    }

    /** Joins the rest of a split back onto this part. */
    public void unsplit(Graphics2D g, Render rest) {
        if (rest instanceof StringRender) {
            text = text + ((StringRender) rest).text;
            measure();
        }
    }

    public void draw(Graphics2D g) {
        drawText(g, text);
    }

    protected void drawText(Graphics2D g, String s) {
        if (s.length() == 0) {
            return;
        }
        Font font = getDrawFont();
        float x = (float) JCUnit.getAsPoints(origin.units, origin.x);
        float y = (float) JCUnit.getAsPoints(origin.units, origin.y);
        g.setFont(font);
        g.setColor(style.getColor());
        g.drawString(s, x, y);
        if (style.getUnderlining() == JCTextStyle.UNDERLINE_SINGLE) {
            LineMetrics lm = font.getLineMetrics(s, g.getFontRenderContext());
            float thickness = Math.max(0.5f, lm.getUnderlineThickness());
            g.fill(new java.awt.geom.Rectangle2D.Float(x, y + lm.getUnderlineOffset(),
                                                       (float) widthOf(s), thickness));
        }
    }

    public String toString() {
        return "StringRender[\"" + text + "\"]";
    }
}
