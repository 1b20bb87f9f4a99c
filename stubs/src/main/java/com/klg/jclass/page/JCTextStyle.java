/*
 * Stand-in for com.klg.jclass.page.JCTextStyle of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A named text style: font, colour, alignment, indents, spacing and tab stops. Styles made with a
 * name are registered and found again with stringToStyle; "default text" always exists. A style
 * made immutable refuses changes; clone gives a changeable copy.
 */
public class JCTextStyle implements Cloneable {

    public static final int ALIGN_NONE = 1;
    public static final int ALIGN_LEFT = 2;
    public static final int ALIGN_RIGHT = 3;
    public static final int ALIGN_CENTER = 4;
    public static final int ALIGN_JUSTIFIED = 5;

    public static final int BASELINE_NORMAL = 1;
    public static final int BASELINE_SUBSCRIPT = 2;
    public static final int BASELINE_SUPERSCRIPT = 3;

    public static final int UNDERLINE_NONE = 1;
    public static final int UNDERLINE_SINGLE = 2;

    protected static Hashtable styles = new Hashtable();

    public static final JCTextStyle DEFAULT_TEXT = new JCTextStyle("default text");

    static {
        DEFAULT_TEXT.makeImmutable();
    }

    protected String name;
    protected boolean immutable;
    protected String fontFamily = "Serif";
    protected int fontStyle = Font.PLAIN;
    protected double pointSize = 10;
    protected Color color = Color.black;
    protected int alignment = ALIGN_LEFT;
    protected int baselineOffset = BASELINE_NORMAL;
    protected int underlining = UNDERLINE_NONE;
    protected JCUnit.Measure leftIndent = new JCUnit.Measure(JCUnit.POINTS);
    protected JCUnit.Measure rightIndent = new JCUnit.Measure(JCUnit.POINTS);
    protected JCUnit.Measure paragraphIndent = new JCUnit.Measure(JCUnit.POINTS);
    protected double paragraphSpacing = 1.0;
    protected double lineSpacing = 1.0;
    protected Vector tabs = new Vector();

    /** A new style registered under the name (null registers nothing). */
    public JCTextStyle(String name) {
        this.name = name;
        if (name != null) {
            styles.put(name, this);
        }
    }

    public JCTextStyle() {
        this(null);
    }

    /** The style registered under the name, or null. */
    public static JCTextStyle stringToStyle(String name) {
        return name == null ? null : (JCTextStyle) styles.get(name);
    }

    public String getName() {
        return name;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public void makeImmutable() {
        immutable = true;
    }

    /** This style when already immutable, else an immutable copy of it. */
    public JCTextStyle getImmutable() {
        if (immutable) {
            return this;
        }
        JCTextStyle copy = (JCTextStyle) clone();
        copy.immutable = true;
        return copy;
    }

    protected void checkMutable() {
        if (immutable) {
            throw new IllegalStateException("text style \"" + name + "\" is immutable");
        }
    }

    /** A changeable copy with the same name (not registered). */
    public Object clone() {
        try {
            JCTextStyle copy = (JCTextStyle) super.clone();
            copy.immutable = false;
            copy.leftIndent = (JCUnit.Measure) leftIndent.clone();
            copy.rightIndent = (JCUnit.Measure) rightIndent.clone();
            copy.paragraphIndent = (JCUnit.Measure) paragraphIndent.clone();
            copy.tabs = new Vector();
            for (int i = 0; i < tabs.size(); i++) {
                copy.tabs.addElement(((JCTab) tabs.elementAt(i)).clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public Font getFont() {
        return new Font(fontFamily, fontStyle, 1).deriveFont((float) pointSize);
    }

    public void setFont(Font font) {
        checkMutable();
        fontFamily = font.getFamily();
        fontStyle = font.getStyle();
        pointSize = font.getSize2D();
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String family) {
        checkMutable();
        fontFamily = family;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    /** Font.PLAIN, BOLD, ITALIC or BOLD|ITALIC. */
    public void setFontStyle(int style) {
        checkMutable();
        fontStyle = style;
    }

    public double getPointSize() {
        return pointSize;
    }

    public void setPointSize(double size) {
        checkMutable();
        pointSize = size;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        checkMutable();
        this.color = color;
    }

    public int getAlignment() {
        return alignment;
    }

    /** ALIGN_NONE, LEFT, RIGHT, CENTER or JUSTIFIED. */
    public void setAlignment(int alignment) {
        checkMutable();
        this.alignment = alignment;
    }

    public int getBaselineOffset() {
        return baselineOffset;
    }

    public void setBaselineOffset(int offset) {
        checkMutable();
        baselineOffset = offset;
    }

    public int getUnderlining() {
        return underlining;
    }

    public void setUnderlining(int underlining) {
        checkMutable();
        this.underlining = underlining;
    }

    public JCUnit.Measure getLeftIndent() {
        return (JCUnit.Measure) leftIndent.clone();
    }

    public void setLeftIndent(JCUnit.Measure indent) {
        checkMutable();
        leftIndent = (JCUnit.Measure) indent.clone();
    }

    public JCUnit.Measure getRightIndent() {
        return (JCUnit.Measure) rightIndent.clone();
    }

    public void setRightIndent(JCUnit.Measure indent) {
        checkMutable();
        rightIndent = (JCUnit.Measure) indent.clone();
    }

    /** Extra indent of a paragraph's first line. */
    public JCUnit.Measure getParagraphIndent() {
        return (JCUnit.Measure) paragraphIndent.clone();
    }

    public void setParagraphIndent(JCUnit.Measure indent) {
        checkMutable();
        paragraphIndent = (JCUnit.Measure) indent.clone();
    }

    /** Advance after a paragraph, as a multiple of the point size (1.0 is plain spacing). */
    public double getParagraphSpacing() {
        return paragraphSpacing;
    }

    public void setParagraphSpacing(double spacing) {
        checkMutable();
        paragraphSpacing = spacing;
    }

    /** Advance between lines, as a multiple of the point size (1.0 is single spacing). */
    public double getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(double spacing) {
        checkMutable();
        lineSpacing = spacing;
    }

    /** The tab stops in increasing position. */
    public List getTabs() {
        return (List) tabs.clone();
    }

    /** Adds a stop, keeping the stops ordered by position. */
    public void addTab(JCTab tab) {
        checkMutable();
        int i = 0;
        while (i < tabs.size() && !((JCTab) tabs.elementAt(i)).getPosition().greaterThan(tab.getPosition())) {
            i++;
        }
        tabs.insertElementAt(tab, i);
    }

    public void deleteTabs() {
        checkMutable();
        tabs.removeAllElements();
    }

    public String toString() {
        return "JCTextStyle[" + name + ", " + fontFamily + " " + pointSize + "pt]";
    }
}
